/*
 * Builds a settings popup on a fixed 320x480 canvas where the player sets music and sound volume,
 * switches the silver pro option when the game is not pro, and reaches the web, mail and privacy
 * links. onCreate lays out every view and seeds the controls from H.gameSettings. onStart fills
 * the localized label texts and starts a repeating task that shrinks the sound label until it fits
 * on one line. Slider moves made by the user go through onProgressChanged to the change methods,
 * which apply the volume or flag and commit it back to H.gameSettings. Silver pro state is
 * mirrored between a 0 to 1 slider and a toggle, and silverProOn and silverProOff keep the two in
 * step.
 */
package com.cydanix.kelimeavi;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIButton;
import com.cydanix.UIKit.UIFont;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;
import com.cydanix.UIKit.UILabel;
import com.cydanix.UIKit.UIView;

public class SettingsView extends FugoScene implements
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Cast from getApplication() in onCreate and used for every analytics event on this screen, so
	 * it must be set before any button handler or toggle callback runs.
	 */
	AnalyticsApplication firebase;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Firebase
		trackedName = "SettingsView";
		firebase = (AnalyticsApplication) getApplication();
		Bundle params = new Bundle();
		params.putString("Screen", "Settings");
		// Logs one screen event each time this screen is created, before any view is built.
		firebase.getFirebaseAnalytics().logEvent("screen_settings", params);

		// view is the root passed to setContentView at the end; every other element hangs off
		// vi_main or vi_contact inside it, placed with frames in the 320x480 space.
		view = new UIView(this).setFrame(true, H.CGRectMake(0, 0, 320,480));
		vi_main = new UIView(this);
		vi_main.setFrame(true, H.CGRectMake(0, 0, 320,480));
		vi_main.setBackgroundColor(Color.argb(0, 0, 0, 0));
		view.addSubview(vi_main);

		UIImageView iv_bg = new UIImageView(this);
		iv_bg.setFrame(H.CGRectMake(0, 0, 320,480));
		iv_bg.setImage(UIImage.Create(this, "popup-full.png"));
		vi_main.addSubview(iv_bg);

		UIButton btn_exit = new UIButton(this);
		btn_exit.setFont(UIFont.fontWithName("Helvetica-Bold", 15.0));
		btn_exit.setBackgroundImage(UIImage.Create(this, "close.png"),
				"UIControlStateNormal");
		btn_exit.setTitleColor(Color.argb(255, 50, 79, 133),
				"UIControlStateNormal");
		btn_exit.setFrame(H.CGRectMake(268, 20, 32,32));
		btn_exit.addTarget(this, "btn_exit_Click");
		vi_main.addSubview(btn_exit);

		UIImageView iv_bottomBg = new UIImageView(this);
		iv_bottomBg.setImage(UIImage.Create(this, "contentbg-settings-bottom.png"));
		iv_bottomBg.setFrame(H.CGRectMake(24, 206, 272, 252));
		vi_main.addSubview(iv_bottomBg);

		UIImageView iv_topBg = new UIImageView(this);
		iv_topBg.setImage(UIImage.Create(this, "contentbg-settings-top.png"));
		iv_topBg.setFrame(H.CGRectMake(24, 74, 272, 125));
		vi_main.addSubview(iv_topBg);

		UIImageView iv_contentTitile = new UIImageView(this);
		iv_contentTitile.setImage(UIImage.Create(this, "headerbg-short.png"));
		iv_contentTitile.setFrame(H.CGRectMake(24, 23,
				237, 25));
		vi_main.addSubview(iv_contentTitile);

		sld_music = new SeekBar(this);
		sld_music.setOnSeekBarChangeListener(this);
		// AbsoluteLayout.LayoutParams take width, height, x, y, so this slider is 144 by 30 at
		// (143, 90), beside the music label.
		sld_music
				.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(
						H.I(144), H.I(30), H.I(143), H.I(90)));
		sld_music.setMax(100);
		// All three sliders share this activity as listener, and the id is how onProgressChanged
		// tells them apart.
		sld_music.setId(R.id.sv_24);
		// The stored volume is a 0 to 1 float scaled to the 0 to 100 slider range; with nothing
		// stored, the 0.5 default gives progress 50.
		sld_music.setProgress((int) (H.gameSettings.getFloat("music", 0.5f) * 100.0f));
		vi_main.addSubview(sld_music);

		// The silver pro controls exist only for non-pro players; sld_silverPro and
		// toggle_silverPro stay null otherwise, and silverProOn and silverProOff dereference both.
		if (!GameManager.currentManager.pro) {
			sld_silverPro = new SeekBar(this);
			sld_silverPro.setOnSeekBarChangeListener(this);
			sld_silverPro
					.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(
							H.I(144), H.I(30), H.I(143), H.I(154)));
			// Max 1 makes this slider a two-position switch, 0 for off and 1 for on, matching
			// changeSilverProStatus.
			sld_silverPro.setMax(1);
			sld_silverPro.setId(R.id.sv_25);

			if (H.gameSettings.getBoolean("silver_pro", true))
				sld_silverPro.setProgress(1);

			else
				sld_silverPro.setProgress(0);

			vi_main.addSubview(sld_silverPro);

			// Silver Pro Title
			lbl_silverPro = new UILabel(this);
			lbl_silverPro.setFrame(H.CGRectMake(36, 159, 80,24));
			lbl_silverPro.setText(H.m_readStringValue(this,
					"setting_txt_silver"));
			lbl_silverPro.setBackgroundColor(Color.TRANSPARENT);
			lbl_silverPro.setFont(UIFont.fontWithName("TrebuchetMS_Bold",
					15.0));
			lbl_silverPro.setLineBreakMode(0);
			lbl_silverPro.setTextColor(Color.argb(255, 0, 0, 0));
			vi_main.addSubview(lbl_silverPro);

			// Silver Pro Desc
			lbl_silverPro_desc = new UILabel(this);
			// Hungarian text gets a wider, taller frame starting further left; every other
			// language uses the 200 by 30 frame at x 60.
			if (H.GlobalLang().equalsIgnoreCase("HU"))
				lbl_silverPro_desc.setFrame(H.CGRectMake(36, 173, 250,36));
			else
				lbl_silverPro_desc.setFrame(H.CGRectMake(60, 175, 200,30));
			lbl_silverPro_desc.setText(H.m_readStringValue(this,
					"setting_txt_silver_desc"));
			lbl_silverPro_desc.setBackgroundColor(Color.TRANSPARENT);
			lbl_silverPro_desc.setFont(UIFont.fontWithName("TrebuchetMS_Bold",
					15.0));
			lbl_silverPro_desc.setLineBreakMode(0);
			lbl_silverPro_desc.setTextColor(Color.argb(255, 0, 0, 0));
			vi_main.addSubview(lbl_silverPro_desc);

			// Silver Pro OnOff; the initial setChecked below is not logged
			shouldLog = false;
			toggle_silverPro = new ToggleButton(this);
			toggle_silverPro
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Both branches call the shared on/off method, which sets the slider
							// and the toggle together and commits the flag; its inner setChecked
							// with the same value does not fire this listener again.
							if (isChecked) {
								silverProOn();

								if (shouldLog) {
									Bundle params = new Bundle();
									params.putString("Click", "Silver Pro On");
									firebase.getFirebaseAnalytics().logEvent(
											"click_silverproon", params);
								}

								// Any callback after the first always logs; line-level reset here
								// pairs with the forced reset after the initial setChecked, which
								// covers the case where that call fires no callback because the
								// toggle is already unchecked.
								shouldLog = true;
							} else {
								silverProOff();

								if (shouldLog) {
									Bundle params = new Bundle();
									params.putString("Click", "Silver Pro Off");
									firebase.getFirebaseAnalytics().logEvent(
											"click_silverprooff", params);
								}

								shouldLog = true;
							}
						}
					});

			// The stored flag defaults to true, so with nothing stored the toggle starts checked
			// and runs silverProOn while logging is still off.
			toggle_silverPro.setChecked(H.gameSettings.getBoolean("silver_pro",
					true));
			shouldLog = true;

			toggle_silverPro
					.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(
							H.I(144), H.I(30), H.I(143), H.I(157)));
			toggle_silverPro.setBackgroundColor(Color.TRANSPARENT);
			// Clearing the on, off and current text keeps any caption from being drawn on the
			// toggle.
			toggle_silverPro.setTextOn("");
			toggle_silverPro.setTextOff("");
			toggle_silverPro.setText("");
			vi_main.addSubview(toggle_silverPro);
		}

		// The sound and music labels start empty; SetLocalization fills them on every onStart.
		lbl_sound = new UILabel(this);
		lbl_sound.setFrame(H.CGRectMake(36, 127, 70,24));
		lbl_sound.setText("");
		lbl_sound.setBackgroundColor(Color.TRANSPARENT);
		lbl_sound.setFont(UIFont.fontWithName("TrebuchetMS_Bold", 15.0));
		lbl_sound.setLineBreakMode(0);
		lbl_sound.setTextColor(Color.argb(255, 0, 0, 0));
		vi_main.addSubview(lbl_sound);

		lbl_music = new UILabel(this);
		lbl_music.setFrame(H.CGRectMake(36, 95, 70,24));
		lbl_music.setText("");
		lbl_music.setBackgroundColor(Color.TRANSPARENT);
		lbl_music.setFont(UIFont.fontWithName("TrebuchetMS_Bold", 15.0));
		lbl_music.setLineBreakMode(0);
		lbl_music.setTextColor(Color.argb(255, 0, 0, 0));
		vi_main.addSubview(lbl_music);

		sld_sound = new SeekBar(this);
		sld_sound.setOnSeekBarChangeListener(this);
		sld_sound
				.setLayoutParams(new android.widget.AbsoluteLayout.LayoutParams(
						H.I(144), H.I(30), H.I(143), H.I(122)));
		sld_sound.setMax(100);
		sld_sound.setId(R.id.sv_23);
		sld_sound.setProgress(0);
		// Same scaling as the music slider: a stored 0.8 becomes progress 80.
		sld_sound.setProgress((int) (H.gameSettings.getFloat("sound", 0.5f) * 100.0f));
		vi_main.addSubview(sld_sound);

		lbl_header = new UILabel(this);
		lbl_header.setTextAlignment(1);
		lbl_header.setFrame(H.CGRectMake(27, 23, 230,25));
		lbl_header.setText("");
		lbl_header.setBackgroundColor(Color.TRANSPARENT);
		lbl_header.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16.0));
		lbl_header.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_header);

		/* CONTACT AREA */
		vi_contact = new UIView(this);
		// vi_contact groups the developer, web, mail and privacy items, so their frames are
		// measured from its origin at y 205.
		vi_contact.setBackgroundColor(Color.argb(0, 0, 0, 0));
		vi_contact.setFrame(H.CGRectMake(0, 205,
				320, 275));
		vi_main.addSubview(vi_contact);

		iv_fugo = new UIImageView(this);
		iv_fugo.setImage(UIImage.Create(this, "icon_fugo.png"));
		iv_fugo.setFrame(H.CGRectMake(68, 43, 185,65));
		vi_contact.addSubview(iv_fugo);

		lbl_developed = new UILabel(this);
		lbl_developed.setTextAlignment(1);
		lbl_developed.setFrame(H.CGRectMake(35, 14, 250,30));
		lbl_developed.setText("DEVELOPED & PUBLISHED BY");
		lbl_developed.setBackgroundColor(Color.TRANSPARENT);
		lbl_developed.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16.0));
		lbl_developed.setTextColor(Color.argb(255, 255, 255, 255));
		vi_contact.addSubview(lbl_developed);

		lbl_webAddress = new UILabel(this);
		lbl_webAddress.setTextAlignment(1);
		lbl_webAddress.setFrame(H.CGRectMake(35, 106, 250,30));
		lbl_webAddress.setText("www.gamestudio.example");
		lbl_webAddress.setBackgroundColor(Color.TRANSPARENT);
		lbl_webAddress.setFont(UIFont.fontWithName("TrebuchetMS", 16.0));
		lbl_webAddress.setTextColor(Color.argb(255, 255, 255, 255));
		vi_contact.addSubview(lbl_webAddress);

		// No background image or title is set on this button, so it acts as a hit area over
		// lbl_webAddress.
		UIButton btn_web = new UIButton(this);
		btn_web.setFont(UIFont.fontWithName("Helvetica-Bold", 15.0));
		btn_web.setTitleColor(Color.argb(255, 50, 79, 133),
				"UIControlStateNormal");
		btn_web.setFrame(H.CGRectMake(87, 102,
				148, 37));
		btn_web.addTarget(this, "btn_web_Click");
		vi_contact.addSubview(btn_web);

		UIButton btn_mail = new UIButton(this);
		btn_mail.setFont(UIFont.fontWithName("Helvetica-Bold", 15.0));
		btn_mail.setBackgroundImage(UIImage.Create(this, "button-option.png"),
				"UIControlStateNormal");
		btn_mail.setTitleColor(Color.argb(255, 50, 79, 133),
				"UIControlStateNormal");
		btn_mail.setFrame(H.CGRectMake(85, 135, 150, 52));
		btn_mail.addTarget(this, "btn_mail_Click");
		vi_contact.addSubview(btn_mail);

		iv_natro = new UIImageView(this);
		iv_natro.setImage(UIImage.Create(this, "natro.png"));
		iv_natro.setFrame(H.CGRectMake(82, 185, 157,47));
		vi_contact.addSubview(iv_natro);

		UIImageView iv_mail = new UIImageView(this);
		iv_mail.setImage(UIImage.Create(this, "icon_mail.png"));
		iv_mail.setFrame(H.CGRectMake(141, 146, 38,27));
		vi_contact.addSubview(iv_mail);

		button_privacy = new UIButton(this);
		button_privacy.setTextAlignment(1);
		button_privacy.setFrame(H.CGRectMake(35, 220, 250, 40));
		button_privacy.setText(H.m_readStringValue(this,
				"setting_txt_privacy"));
		button_privacy.setBackgroundColor(Color.TRANSPARENT);
		button_privacy.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16.0));
		button_privacy.setTextColor(Color.argb(255, 255, 255, 255));
		button_privacy.setPaintFlags(button_privacy.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		// Opens the privacy policy page with an ACTION_VIEW intent, handled by whichever app takes
		// web links.
		button_privacy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browse = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.gamestudio-tr.example/privacypolicy.html"));
				startActivity(browse);
			}
		});
		vi_contact.addSubview(button_privacy);

		setContentView(view);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, not only on creation, so the label texts are read again each time
		// the screen comes back.
		SetLocalization();
		// The task does no background work; it only makes the line-count check in onPostExecute
		// run in a later UI-thread pass rather than inline here.
		myAsyncTask task = new myAsyncTask();
		task.execute(null, null, null);
	}

	void SetLocalization() {
		lbl_header.setText(H.upperCaseForLang(H.m_readStringValue(this,
				"setting_txt_settings")));
		lbl_music.setText(H.m_readStringValue(this, "setting_txt_music"));
		lbl_sound.setText(H.m_readStringValue(this, "setting_txt_volume"));

		// The web label text is also what btn_web_Click opens, so the language decides both the
		// address shown and the site visited.
		if ("TR".equals(H.GlobalLang()))
			lbl_webAddress.setText("www.gamestudio-tr.example");
		else
			lbl_webAddress.setText("www.gamestudio.example");
	}

	public void btn_web_Click() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(H.F("http://%s",
				lbl_webAddress.getText()))));
	}

	public void btn_mail_Click() {
		// ACTION_SEND with text/plain, wrapped in a chooser, lets any app that accepts shared text
		// handle it; the body is two blank lines followed by the two device ids joined by "--".
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_EMAIL,
				new String[] { H.m_readStringValue(this, "mailAdress") });
		i.putExtra(Intent.EXTRA_SUBJECT,
				H.m_readStringValue(this, "mailSubject"));
		i.putExtra(Intent.EXTRA_TEXT, "\n\n" + GameManager.udid() + "--"
				+ GameManager.nudid());
		try {
			startActivity(Intent.createChooser(i,
					H.m_readStringValue(this, "shareView_mail")));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(SettingsView.this, "ERROR", Toast.LENGTH_SHORT)
					.show();
		}
	}

	public void btn_exit_Click() {
		Bundle params = new Bundle();
		params.putString("Click", "Close Button");
		// The close event is logged before finish, so it is sent while the activity is still
		// alive.
		firebase.getFirebaseAnalytics().logEvent("click_closebutton", params);
		finish();
	}

	public SeekBar sld_music;
	public SeekBar sld_sound;
	public SeekBar sld_silverPro;
	public ToggleButton toggle_silverPro;
	public UILabel lbl_header;
	public UIButton button_privacy;
	public UILabel lbl_music;
	public UILabel lbl_sound;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Programmatic setProgress calls, including the initial values and those made by
		// silverProOn and silverProOff, arrive with fromUser false and stop here, so the slider
		// and the toggle cannot feed back into each other through this path.
		if (!fromUser)
			return;

		if (seekBar.getId() == R.id.sv_23)
			changeVoice(progress);
		else if (seekBar.getId() == R.id.sv_24)
			changeMusic(progress);
		else if (seekBar.getId() == R.id.sv_25)
			changeSilverProStatus(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	public void changeVoice(int progress) {
		// Progress 0 to 100 maps linearly to a 0 to 1 volume; for example, 37 becomes 0.37.
		float volume = progress / 100.0f;

		try {
			H.mp_sound.setVolume(volume, volume);
		} catch (Exception e) {
			H.mp_sound = new MediaPlayer();
			e.printStackTrace();
		} finally {
			H.gameSettings.edit().putFloat("sound", volume).commit();
		}
	}

	public void changeMusic(int progress) {
		float volume = progress / 100.0f;

		try {
			H.mp_music.setVolume(volume, volume);
		} catch (Exception e) {
			H.mp_music = new MediaPlayer();
			e.printStackTrace();
		} finally {
			// The music path also updates H.currentVolume, which the sound path does not.
			H.gameSettings.edit().putFloat("music", volume).commit();
			H.currentVolume = volume;
		}
	}

	public void changeSilverProStatus(int progress) {
		// Values other than 0 and 1 do nothing; with max 1 the slider produces no others.
		if (progress == 0)
			silverProOff();
		else if (progress == 1)
			silverProOn();
	}

	/**
	 * Keeps the slider, the toggle, the stored "silver_pro" flag and GameManager's silverPro field
	 * in agreement. When the toggle was checked, setChecked fires its listener, which enters this
	 * method once more with both controls already set and commits the same value again.
	 */
	public void silverProOff() {
		sld_silverPro.setProgress(0);
		toggle_silverPro.setChecked(false);

		H.gameSettings.edit().putBoolean("silver_pro", false).commit();
		GameManager.currentManager.silverPro = false;
	}

	/**
	 * Mirror of silverProOff for the on state, with the same single re-entry through the toggle
	 * listener.
	 */
	public void silverProOn() {
		sld_silverPro.setProgress(1);
		toggle_silverPro.setChecked(true);

		H.gameSettings.edit().putBoolean("silver_pro", true).commit();
		GameManager.currentManager.silverPro = true;
	}

	public UIImageView iv_fugo;
	public UIImageView iv_natro;
	public UIView view;
	public UIView vi_main;
	public UILabel lbl_webAddress;
	public UILabel lbl_developed;
	public UIView vi_contact;
	public UILabel lbl_silverPro;
	public UILabel lbl_silverPro_desc;
	/**
	 * Stays false only while onCreate makes its initial setChecked call, so that programmatic
	 * change is not sent to analytics.
	 */
	boolean shouldLog;

	// Shrinks the sound label text until it fits on one line
	private class myAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Nothing runs off the UI thread; returning null here only leads to onPostExecute.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Each round drops the size by half a pixel and schedules another round. For example,
			// a 20 px label on two lines tries 19.5, then 19 and so on, until getLineCount reports
			// one line or fewer.
			if (lbl_sound.getLineCount() > 1) {
				lbl_sound.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (lbl_sound.getTextSize() - .5));
				myAsyncTask task = new myAsyncTask();
				task.execute(null, null, null);
			}
		}
	}

}
