/*
 * Builds a word game's home screen as a 320x480 tree of UIKit-style views, then keeps it in step
 * with a server. The tree holds a logo, a horizontally scrolling pair of play buttons, high-score
 * and optional shop buttons, and a footer with avatar, nick, level and XP meter. Each resume drops
 * to offline mode and sends a status request. A parsable status reply triggers a player-data
 * request, whose fields go into H's global values, the preferences and GameManager.currentManager
 * before the server status, level bar and avatar are redrawn. Click handlers, registered by
 * selector name, check isResponsive and, for online-only screens, isonline before opening another
 * activity.
 */
package com.cydanix.kelimeavi;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIButton;
import com.cydanix.UIKit.UIFont;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;
import com.cydanix.UIKit.UILabel;
import com.cydanix.UIKit.UIScrollView;
import com.cydanix.UIKit.UIView;
import com.cydanix.UIKit.UrlImageViewHelper;

/**
 * Every widget field below is created in onCreate, so every other method assumes onCreate has
 * already run.
 */
@SuppressLint("NewApi") public class HomeView extends FugoScene
{
	public UIButton btn_settings;
	public UIButton btn_online;
	public UIButton btn_best;
	public UIButton btn_wow;
	public UIButton btn_Language;
	public UIButton btn_refresh;
	public UIButton btn_store;
	/**
	 * Only assigned by silverProJob, when the popup is shown.
	 */
	public PopUpSilver silverPopUp;
	
	public UILabel lbl_pnp;
	public UILabel lbl_pnp_Status;
	public UILabel lbl_serverStatus;
	public UILabel lbl_singleStatus;
	public UILabel lbl_online;
	public UILabel lbl_single;
	public UILabel lbl_best;
	public UILabel lbl_store;

	public UIView vi_btn_pnp;
	public UIView vi_btn_online;
	public UIView vi_btn_single;
	public UIView vi_footer;
	public UIView vi_main;
	public UIView vi_buttons;
	public UIView vi_serverStatus;
	public UIView vi_serverStatusArea;
	public UIScrollView sv_buttons;
	public UIImageView iv_serverStatus_backround; 
	
	public UILabel lbl_f_level;
	public UILabel lbl_f_mylevel;
	public UILabel lbl_f_welcome;
	public UILabel lbl_f_myname;
	public UILabel lbl_f_profile;
	public UILabel lbl_f_achievements;
	public UIImageView iv_f_profile;
	public UIImageView iv_f_levelmeter;
	public UIImageView iv_f_levelmeterBackround;

	public UIView view;
	String TAG = "HomeView";
	/**
	 * The first onResume only sets this flag, and each later onResume redraws the level bar from
	 * the stored XP values.
	 */
	boolean resumedBefore;
	/**
	 * Set to false while the silver popup is shown, and every click handler returns at once while
	 * it is false; no shown code sets it back to true.
	 */
	boolean isResponsive = true;
	/**
	 * Written only by SetOfflineMode and SetOnlineMode, and gates the online, high score, shop,
	 * profile and achievements buttons.
	 */
	boolean isonline;
	/**
	 * Counts retries of the status request after failures; reset to 0 by the refresh button and
	 * when CheckServerFailed gives up.
	 */
	int serverRequestTryCount = 0;
	
    AnalyticsApplication firebase;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		firebase = (AnalyticsApplication) getApplication();
		
		view = new UIView(this).setFrame(true, H.CGRectMake(0, 0, 320, 480));
		vi_main = new UIView(this);
		vi_main.setFrame(true,H.CGRectMake(0, 0, 320, 480));
		vi_main.setBackgroundColor(Color.argb(0, 0, 0, 0));
		view.addSubview(vi_main);

		UIImageView iv_logo = new UIImageView(this);
		H.SetLogo(this,iv_logo, H.CGRectMake(0,0,270,70));
		iv_logo.setFrame(H.CGRectMake(40,0,230,65));
		vi_main.addSubview(iv_logo);
			
		// The scroll view shows a 320-wide window onto vi_buttons, which is 568 wide; the online
		// button sits at x 42 and the single-player button at x 289, ending at 524, so the second
		// is reached by scrolling.
		sv_buttons = new UIScrollView(this, H.CGRectMake(0, 0, 540, 158), false);
		sv_buttons.setBackgroundColor(Color.argb(0, 0, 0, 0));
		sv_buttons.setFrame(H.CGRectMake(0,121, 320, 158));
		vi_main.addSubview(sv_buttons);
		
		vi_buttons = new UIView(this);
		vi_buttons.setFrame(H.CGRectMake(0, 0, 568, 158));
		vi_buttons.setBackgroundColor(Color.argb(0, 0, 0, 0));
		sv_buttons.addSubview(vi_buttons);
		
		vi_btn_online = new UIView(this);
		vi_btn_online.setBackgroundColor(Color.argb(0, 0, 0, 0));
		vi_btn_online.setFrame(H.CGRectMake(42, 0, 235, 158));
		vi_buttons.addSubview(vi_btn_online);
		
		vi_serverStatusArea = new UIView(this);
		vi_serverStatusArea.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// Sits at y 116 inside the 158-high online container, just under the 126-high online
		// button, so the status strip reads as part of that button.
		vi_serverStatusArea.setFrame(H.CGRectMake(20,116, 194, 39));
		vi_btn_online.addSubview(vi_serverStatusArea);
		
		vi_serverStatus = new UIView(this);
		vi_serverStatus.setFrame(H.CGRectMake(0, 0, 194, 38));
		vi_serverStatus.setBackgroundColor(Color.argb(0, 0, 0, 0));
		vi_serverStatusArea.addSubview(vi_serverStatus);

		iv_serverStatus_backround = new UIImageView(this);
		iv_serverStatus_backround.setImage(UIImage.Create(this, "server-status-green.png"));
		// The image is 54 high against a 38-high parent and starts at y -7, so it overhangs by 7
		// above and 9 below.
		iv_serverStatus_backround.setFrame(H.CGRectMake(0, -7, 194, 54));
		vi_serverStatus.addSubview(iv_serverStatus_backround);
		
		lbl_serverStatus = new UILabel(this);
		lbl_serverStatus.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 13));
		lbl_serverStatus.setText("");
		lbl_serverStatus.setBackgroundColor(0);
		lbl_serverStatus.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		lbl_serverStatus.setFrame(H.CGRectMake(37, 10, 140, 20));
		lbl_serverStatus.linecount = 1;
		vi_serverStatus.addSubview(lbl_serverStatus);
		
		//online button
		btn_online = new UIButton(this);
		btn_online.setFrame(H.CGRectMake(0, 0, 235, 126));
		btn_online.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
		btn_online.setBackgroundImage(UIImage.Create(this,"button-playonline.png"), "UIControlStateNormal");
		btn_online.setTitleColor(Color.argb(0xFF, 0x32, 0x4F, 0x85), "UIControlStateNormal");
		// Selector names ending in a colon match handlers that take the sender UIButton, and names
		// without one, such as the refresh and single-player selectors, match handlers with no
		// parameters.
		btn_online.addTarget(this, "btn_online_click:");
		vi_btn_online.addSubview(btn_online);
		
		btn_refresh = new UIButton(this);
		btn_refresh.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
		btn_refresh.setBackgroundImage(UIImage.Create(this,"button-retry-red.png"), "UIControlStateNormal");
		btn_refresh.setTitleColor(Color.argb(0xFF, 0x32, 0x4F, 0x85), "UIControlStateNormal");
		// Placed at the right end of the status strip; the SetServerStatus methods show it only in
		// the offline state.
		btn_refresh.setFrame(H.CGRectMake(191, 12, 32, 32));
		btn_refresh.addTarget(this, "btn_refresh_click");
		vi_btn_online.addSubview(btn_refresh);
		
		lbl_online = new UILabel(this);
		lbl_online.setTextAlignment(1);
		lbl_online.setFrame(H.CGRectMake(7, 78, 220, 40));
		lbl_online.setText("");
		lbl_online.setBackgroundColor(0);
		lbl_online.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 18));
		lbl_online.setTextColor(Color.argb(0xFF,0xFF, 0xFF, 0xFF));
		vi_btn_online.addSubview(lbl_online);
		
		
		vi_btn_single = new UIView(this);
		vi_btn_single.setBackgroundColor(Color.argb(0, 0, 0, 0));
		vi_btn_single.setFrame(H.CGRectMake(289, 0, 235, 158));
		vi_buttons.addSubview(vi_btn_single);
		
		
		UIButton btn_single = new UIButton(this);
		btn_single.setFrame(H.CGRectMake(0, 0, 235, 126));
		btn_single.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
		btn_single.setBackgroundImage(UIImage.Create(this,"button-play.png"), "UIControlStateNormal");
		btn_single.setTitleColor(Color.argb(0xFF, 0x32, 0x4F, 0x85), "UIControlStateNormal");
		btn_single.addTarget(this, "btn_single_click");
		vi_btn_single.addSubview(btn_single);
		
		lbl_single = new UILabel(this);
		lbl_single.setTextAlignment(1);
		lbl_single.setFrame(H.CGRectMake(7, 78, 220, 40));
		// Placeholder only, because SetLocalization in onStart replaces this text with the
		// localized training label.
		lbl_single.setText("PLAY ONLINE");
		lbl_single.setBackgroundColor(0);
		lbl_single.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 18));
		lbl_single.setTextColor(Color.argb(0xFF,0xFF, 0xFF, 0xFF));
		vi_btn_single.addSubview(lbl_single);
		
		btn_settings = new UIButton(this);
		btn_settings.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
		btn_settings.setBackgroundColor(Color.argb(0,0,0,0));
		btn_settings.setBackgroundImage(UIImage.Create(this,"button-glass-settings.png"), "UIControlStateNormal");
		btn_settings.setTitleColor(Color.argb(0xFF, 0x32, 0x4F, 0x85), "UIControlStateNormal");  
		btn_settings.setFrame(H.CGRectMake(282, 10, 24, 24));
		btn_settings.addTarget(this, "btn_settings_click:");
   	    vi_main.addSubview(btn_settings);
   	    
		// The language button is created only when H.GetHunt() is false; its image is named after
		// the current language code in lower case and resized to 30x30.
		if(!H.GetHunt()){
			btn_Language = new UIButton(this);
			btn_Language.setBackgroundColor(Color.argb(0,0,0,0));
			btn_Language.setBackgroundImage(H.Resize(UIImage.Create(this,H.GlobalLang().toLowerCase()),H.CGRectMake(6,6,30,30)), "UIControlStateNormal");
			btn_Language.setFrame(H.CGRectMake(6, 6, 30, 30));
			btn_Language.addTarget(this, "btn_Language_click:");
			vi_main.addSubview(btn_Language);
		}
   	    
   	    btn_best = new UIButton(this);
		btn_best.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
		btn_best.setBackgroundImage(UIImage.Create(this,"button-home-highscores.png"), "UIControlStateNormal");
		btn_best.setTitleColor(Color.argb(0xFF, 0x32, 0x4F, 0x85), "UIControlStateNormal");  
		btn_best.setFrame(H.CGRectMake(42, 299, 235, 61));
		btn_best.addTarget(this, "btn_best_click:");
   	    vi_main.addSubview(btn_best);
   	    
   	    // The shop button and its label exist only when H.supportsShop is set, which is why
   	    // SetLocalization repeats the same check before touching lbl_store.
   	    if(H.supportsShop){
   	    	btn_store = new UIButton(this);
   	    	btn_store.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
   	    	btn_store.setBackgroundImage(UIImage.Create(this,"button-home-shop.png"), "UIControlStateNormal");
   	    	btn_store.setTitleColor(Color.argb(0xFF, 0x32, 0x4F, 0x85), "UIControlStateNormal");  
   	    	btn_store.setFrame(H.CGRectMake(42, 357, 235, 61));
   	    	btn_store.addTarget(this, "btn_store_click:");
   	    	vi_main.addSubview(btn_store);
   	    	
   	    	lbl_store = new UILabel(this);
   	    	lbl_store.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 18));
   	    	lbl_store.setText("");
   	    	lbl_store.setBackgroundColor(0);
   	    	lbl_store.setTextColor(Color.argb(0xFF,0xFF, 0xFF, 0xFF));
   	    	lbl_store.setFrame(H.CGRectMake(103, 368, 155, 40));
   	    	vi_main.addSubview(lbl_store);
   	    }

   	    lbl_best = new UILabel(this);
		lbl_best.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 18));
		lbl_best.setText("");
		lbl_best.setBackgroundColor(0);
		lbl_best.setTextColor(Color.argb(0xFF,0xFF, 0xFF, 0xFF));
		lbl_best.setFrame(H.CGRectMake(103, 310, 155, 40));
		vi_main.addSubview(lbl_best);

		vi_footer = new UIView(this);
		vi_footer.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// The footer is added to the root view rather than vi_main; at y 397 with height 83 it
		// ends exactly at the 480 bottom edge.
		vi_footer.setFrame(false,H.CGRectMake(0, 397, 320, 83));
		view.addSubview(vi_footer);
		
		UIImageView iv_footer_background = new UIImageView(this);
		iv_footer_background.setFrame(H.CGRectMake(0, 0, 320, 83));
		iv_footer_background.setBackgroundColor(Color.argb(0,0,0,0));
		iv_footer_background.setImage(UIImage.Create(this,"home-glass-bg.png"));
		vi_footer.addSubview(iv_footer_background);
		
		iv_f_profile = new UIImageView(this);
		iv_f_profile.setImage(UIImage.Create(this,"avatar-nonpro.png"));
		iv_f_profile.setFrame(H.CGRectMake(4,34,44,44));
		vi_footer.addSubview(iv_f_profile);
		
		UIImageView iv_level = new UIImageView(this);
		iv_level.setImage(UIImage.Create(this,"bg-level.png"));
		iv_level.setFrame(H.CGRectMake(169,50,21,12));
		vi_footer.addSubview(iv_level);
		
		iv_f_levelmeterBackround = new UIImageView(this);
		iv_f_levelmeterBackround.setImage(UIImage.Create(this,"meter-nonpro.png"));
		iv_f_levelmeterBackround.setFrame(H.CGRectMake(52,67,137,8));
		vi_footer.addSubview(iv_f_levelmeterBackround);
		
		iv_f_levelmeter = new UIImageView(this);
		iv_f_levelmeter.setImage(UIImage.Create(this,"meter-pro.png"));
		// The filled meter starts at zero width over its 137-wide background, and SetLevelBar
		// widens it.
		iv_f_levelmeter.setFrame(H.CGRectMake(52,67,0,8));
		// 137 matches the background meter's width; SetLevelBar scales this tag by the XP percent
		// to get the filled width.
		iv_f_levelmeter.tag = H.I(137);
		vi_footer.addSubview(iv_f_levelmeter);
		
		lbl_f_level = new UILabel(this);
		lbl_f_level.setTextAlignment(2);
		lbl_f_level.setFrame(H.CGRectMake(150,29,40,20));
		lbl_f_level.setText("");
		lbl_f_level.setBackgroundColor(0);
		lbl_f_level.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
		lbl_f_level.setTextColor(Color.argb(0xFF, 0xB3, 0xC8, 0xEC));
		vi_footer.addSubview(lbl_f_level);
		
		lbl_f_mylevel = new UILabel(this);
		lbl_f_mylevel.setTextAlignment(1);
		lbl_f_mylevel.setFrame(H.CGRectMake(169,46,20,20));
		lbl_f_mylevel.setText("");
		lbl_f_mylevel.setBackgroundColor(0);
		lbl_f_mylevel.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 12));
		lbl_f_mylevel.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		vi_footer.addSubview(lbl_f_mylevel);
		
		lbl_f_welcome = new UILabel(this);
		lbl_f_welcome.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
		lbl_f_welcome.setText("");
		lbl_f_welcome.setBackgroundColor(0);
		lbl_f_welcome.setTextColor(Color.argb(0xFF, 0xB3, 0xC8, 0xEC));
		lbl_f_welcome.setFrame(H.CGRectMake(54, 29, 90, 20));
		vi_footer.addSubview(lbl_f_welcome);
		
		lbl_f_myname = new UILabel(this);
		lbl_f_myname.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
		lbl_f_myname.setText("");
		lbl_f_myname.setBackgroundColor(0);
		lbl_f_myname.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		lbl_f_myname.setFrame(H.CGRectMake(54, 45, 100, 20));
		vi_footer.addSubview(lbl_f_myname);
		
		UIButton btn_profile = new UIButton(this);
		btn_profile.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
		btn_profile.setBackgroundImage(UIImage.Create(this,"button-glass-profile.png"), "UIControlStateNormal");
		btn_profile.setTitleColor(Color.argb(0xFF, 0x32, 0x4F, 0x85), "UIControlStateNormal");
		btn_profile.setFrame(H.CGRectMake(191, 32, 67, 48));
		btn_profile.addTarget(this, "btn_profil_click:");
		vi_footer.addSubview(btn_profile);
		
		lbl_f_profile = new UILabel(this);
		lbl_f_profile.setTextAlignment(1);
		lbl_f_profile.setFrame(H.CGRectMake(195, 55, 58, 20));
		lbl_f_profile.setText("");
		lbl_f_profile.setBackgroundColor(0);
		lbl_f_profile.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
		lbl_f_profile.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		vi_footer.addSubview(lbl_f_profile);
		
		UIButton btn_achievements = new UIButton(this);
		btn_achievements.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
		btn_achievements.setBackgroundImage(UIImage.Create(this,"button-glass-achvmt.png"), "UIControlStateNormal");
		btn_achievements.setTitleColor(Color.argb(0xFF, 0x32, 0x4F, 0x85), "UIControlStateNormal");
		btn_achievements.setFrame(H.CGRectMake(253, 32, 67, 48));
		btn_achievements.addTarget(this, "btn_achievements_click:");
		vi_footer.addSubview(btn_achievements);
		
		lbl_f_achievements = new UILabel(this);
		lbl_f_achievements.setTextAlignment(1);
		lbl_f_achievements.setFrame(H.CGRectMake(257, 55, 58, 20));
		lbl_f_achievements.setText("");
		lbl_f_achievements.setBackgroundColor(0);
		lbl_f_achievements.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
		lbl_f_achievements.setTextColor(Color.argb(0xFF, 0xFF, 0xFF, 0xFF));
		vi_footer.addSubview(lbl_f_achievements);
		H.refreshMusic();
		// The whole view tree is built before it becomes the content view, and silverProJob calls
		// setContentView again with the same root after adding its popup.
		this.setContentView(view);
	}
	
	
	/**
	 * Starts UpdatePlist, localizes the labels, then shows the loading HUD, which
	 * CheckServerFinished or CheckServerFailed later hides.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		new UpdatePlist().execute();
		SetLocalization();
		StyleSheet.myStyleSheet().ShowHud(H.m_readStringValue(this, "pop_loading"),this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a home screen view to Firebase Analytics on every resume.
		AnalyticsApplication application = (AnalyticsApplication)getApplication();	    		    		    
		Bundle bundle = new Bundle();bundle.putString("Screen","Home");
		application.getFirebaseAnalytics().logEvent("screen_home", bundle);
		
		if(H.bannerClickUrl != "")
		{
			// When a banner click URL is pending, this stops any game, marks the main menu state
			// and opens ShopView; the rest of onResume still runs afterwards.
			GameManager.currentManager.stop();
			H.m_setGlobalValue("isPlaying", "false");
			H.m_setGlobalValue("globalGameType","MAIN");
			SoundManager.mySoundManager(this).performSelector("playForwardSwish");
			startActivity(new Intent(this,ShopView.class));
		}
		// FirstInit switches to offline mode before sending the status request, so online-only
		// buttons stay blocked until a reply is parsed.
		FirstInit();
		GameManager.currentManager.stop();
		H.m_setGlobalValue("isPlaying", "false");
		H.m_setGlobalValue("globalGameType","MAIN");
		AppRater.app_launched(this);
		// The level bar is skipped on the first resume and redrawn on later ones; parse errors
		// from missing or non-numeric XP globals are swallowed so the resume still completes.
		if(resumedBefore == false)
			resumedBefore = true;
		else if(resumedBefore == true)
		{
			try{
				SetLevelBar();	
			}
			catch(Exception ex)
			{
			}
		}
	}
	/**
	 * Plays the wobble animation once on btn_wow; animationRepeatBlock repeats it.
	 */
	private void startWOWAnimationBlock(){

		final Animation animation = AnimationUtils.loadAnimation(this, R.anim.wobble_wow_icon);
		btn_wow.startAnimation(animation);


    	} // end of WOW animation

	private Handler mHandler;
    /**
     * Delay in milliseconds between repeats of the WOW animation.
     */
    private int mInterval = 3000; 
    /**
     * Re-posts itself through mHandler after each run, and the finally block keeps the cycle going
     * even when starting the animation throws.
     */
    Runnable animationRepeatBlock = new Runnable() {
		@Override
		public void run() {
			try {
				startWOWAnimationBlock();
		     } finally {
		    	 mHandler.postDelayed(animationRepeatBlock, mInterval);
		     }
		} };
	/**
	 * Shows the silver popup at most once per install: only when neither the stored pro flag nor
	 * GameManager marks the player as pro and the popup has not been shown. It then blocks all
	 * clicks, grants the silver flags and records that the popup was shown.
	 */
	private void silverProJob()
	{
		if(H.gameSettings.getBoolean("pro",false)== false && GameManager.currentManager.pro == false
				&& H.gameSettings.getBoolean("SilverPopUpShown",false) == false)
		{
			silverPopUp = new PopUpSilver(this);
			isResponsive = false;
			vi_main.addSubview(silverPopUp);
			H.gameSettings.edit().putBoolean("silverNickChange",true).commit();
			H.gameSettings.edit().putBoolean("silver_pro", true).commit();
			H.gameSettings.edit().putBoolean("SilverPopUpShown",true).commit();
			// Re-attaches the root view after the popup is added to vi_main.
			this.setContentView(view);
		}
	}
	/**
	 * Fills each label from a localized string key, upper-cased for the current language; nick and
	 * level come from global values, so they show whatever was stored before ParseUDIDResponse
	 * updates them.
	 */
	void SetLocalization()
	{
		lbl_online.setText(H.upperCaseForLang(H.m_readStringValue(this,"main_btn_multiplayer")));
		lbl_single.setText(H.upperCaseForLang(H.m_readStringValue(this,"main_btn_training")));
		if(H.supportsShop){
			lbl_store.setText(H.upperCaseForLang(H.m_readStringValue(this,"home_store")));	
		}
		lbl_best.setText(H.upperCaseForLang(H.m_readStringValue(this,"highscore_pick_header")));
		lbl_f_achievements.setText(H.upperCaseForLang(H.m_readStringValue(this,"profile_txt_achivements")));
		lbl_f_profile.setText(H.upperCaseForLang(H.m_readStringValue(this,"profile_txt_profile")));
		lbl_f_welcome.setText(H.upperCaseForLang(H.m_readStringValue(this,"profile_ach_h_1")));
		lbl_f_level.setText(H.upperCaseForLang(H.m_readStringValue(this,"general_level")));
		lbl_f_myname.setText(H.upperCaseForLang(H.m_readGlobalValue("k_nick")));
		lbl_f_mylevel.setText(H.m_readGlobalValue("k_level"));
	}
	/**
	 * Resets the screen to offline, asks the server for its status, then picks label fonts for the
	 * language.
	 */
	void FirstInit()
	{	
		OfflineOpen();
		CreateServerRequest();
		// The "GR" language gets 8-point name and level labels, and every other language keeps
		// 10-point.
		if(H.GlobalLang() == "GR")
		{
			lbl_f_myname.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 8));
			lbl_f_level.setFont(UIFont.fontWithName("TrebuchetMS-Bold",8));
		}	
		else
		{
			lbl_f_myname.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 10));
			lbl_f_level.setFont(UIFont.fontWithName("TrebuchetMS-Bold",10));
		}
	}
	void SetOfflineMode()
	{
		// k_int mirrors isonline as "0" or "1" for code that reads the global value.
		H.m_setGlobalValue("k_int", "0");
		isonline = false;
	}
	void SetOnlineMode()
	{
		H.m_setGlobalValue("k_int", "1");
		isonline = true;
	}
	/**
	 * Offline look: red strip, visible retry button, and online play disabled.
	 */
	void SetServerStatusOffline()
	{
		iv_serverStatus_backround.setImage(UIImage.Create(this, "server-status-red"));
		btn_refresh.setVisibility(View.VISIBLE);
		btn_refresh.setBackgroundImage_forState(UIImage.Create(this,"button-retry-red"), "UIControlStateNormal");
		lbl_serverStatus.setTextColor(UIColor.hexColor("F1998B"));
		lbl_serverStatus.setText(H.m_readStringValue(this, "main_lyr_notconnected"));
		btn_online.setEnabled(false);
	}
	/**
	 * Green strip with the online player count formatted into the localized text; newlines in the
	 * stored count are replaced by spaces to keep the label on one line.
	 */
	void SetServerStatusOnline()
	{
		iv_serverStatus_backround.setImage(UIImage.Create(this, "server-status-green"));
		btn_refresh.setVisibility(View.INVISIBLE);
		lbl_serverStatus.setTextColor(UIColor.hexColor("AFE86B"));
		lbl_serverStatus.setText(H.F(H.m_readStringValue(this, "main_lyr_onlineplayer"),
				H.m_readGlobalValue("k_onlinePlayerCount").replace("\n"," ")));
		btn_online.setEnabled(true);
	}
	/**
	 * Restricted and cannot-play both use the blue strip, but only this state keeps online play
	 * enabled.
	 */
	void SetServerStatusRestricted()
	{
		iv_serverStatus_backround.setImage(UIImage.Create(this, "server-status-blue"));
		btn_refresh.setVisibility(View.INVISIBLE);
		lbl_serverStatus.setTextColor(UIColor.hexColor("B3C1F1"));
		lbl_serverStatus.setText(H.m_readStringValue(this, "main_lyr_limitedplay"));
		btn_online.setEnabled(true);
	}
	void SetServerStatusCantPlay()
	{
		iv_serverStatus_backround.setImage(UIImage.Create(this, "server-status-blue"));
		btn_refresh.setVisibility(View.INVISIBLE);
		lbl_serverStatus.setTextColor(UIColor.hexColor("B3C1F1"));
		lbl_serverStatus.setText(H.m_readStringValue(this, "main_lyr_cantplay"));
		btn_online.setEnabled(false);
	}
	/**
	 * OfflinetoOnline and OfflinetoOnlineClose only forward, so each call ends in
	 * OfflinetoOnlineOpen.
	 */
	void OfflinetoOnline()
	{
		OfflinetoOnlineClose();
	}
	void OfflinetoOnlineClose()
	{
		OfflinetoOnlineOpen();
	}
	/**
	 * Goes online, then chooses the status from k_BanStatus: 0 shows the online count, any value
	 * below 100 (negatives too) is restricted, and 100 or more cannot play; for example 50 is
	 * restricted. A non-integer value throws NumberFormatException.
	 */
	void OfflinetoOnlineOpen()
	{
		SetOnlineMode();
		if(Integer.parseInt(H.m_readGlobalValue("k_BanStatus")) == 0)
			SetServerStatusOnline();
		else if(Integer.parseInt(H.m_readGlobalValue("k_BanStatus")) < 100)
			SetServerStatusRestricted();
		else
			SetServerStatusCantPlay();
	}
	/**
	 * Used by FirstInit so every resume starts from the offline state until the server replies.
	 */
	void OfflineOpen()
	{
		SetOfflineMode();
    	SetServerStatusOffline();
	}
	void SetLevelBar()
	{
		// Passes the level as text and the premium flag to LevelManager, then the filled width is
		// recomputed below from the XP globals.
		LevelManager.SetLevelMinPercent_theLevel_isPro(iv_f_levelmeter,H.F("%d",GameManager.currentManager.level),H.m_readGlobalValue("k_ispremium"));

		// Example: xpofcurrentlevel 100, xpofnextlevel 200 and xp 150 give levelXp = 100, progress =
		// 0.5 and percent = 50. With a tag of 137 the meter is then 68 wide.
		double levelXp = Double.parseDouble(H.m_readGlobalValue("k_xpofnextlevel"))-Double.parseDouble(H.m_readGlobalValue("k_xpofcurrentlevel"));
		double progress = (Double.parseDouble(H.m_readGlobalValue("k_xp"))-Double.parseDouble(H.m_readGlobalValue("k_xpofcurrentlevel")))/levelXp;
		double percent = progress * 100;

		// The cap only limits percent from above. When levelXp is 0, progress is Infinity or NaN:
		// Infinity caps to 100 (full width), and NaN, which fails the comparison, casts to a width
		// of 0.
		percent = percent > 100 ? 100 : percent;
		// the meter's tag holds its full width
		double levelbar_width = percent * iv_f_levelmeter.tag/100;
		// Keeps the meter at x 52, y 67, height 8, aligned with its background; the cast truncates
		// the width, so 68.5 becomes 68.
		iv_f_levelmeter.setFrame(H.CGRectMakeAgain(H.I(52),H.I(67),(int)(levelbar_width),H.I(8)));
	}
	/**
	 * Runs silverProJob first. Any avatar id other than "NOAVATAR" is inserted into a remote image
	 * path loaded by UrlImageViewHelper, otherwise pro or silver-pro players get the pro
	 * placeholder and others the non-pro one.
	 */
	void SetAvatar()
	{	
		silverProJob();
		if(H.m_readGlobalValue("k_avatar").equals("NOAVATAR") == false)
		{
			String imgurl  = String.format("http://data.wordgame.example/kelimeavi/global/avatar/%srm.png",H.m_readGlobalValue("k_avatar"));
			UrlImageViewHelper.setUrlDrawable(iv_f_profile, imgurl);
		}
		else if(GameManager.currentManager.pro || GameManager.currentManager.silverPro)
			iv_f_profile.setImage(UIImage.Create(this,"avatar-pro"));
		else
			iv_f_profile.setImage(UIImage.Create(this,"avatar-nonpro"));
	}
	/**
	 * Syncs a rating of "1" only when k_updateRating is "true", gamePlayCount is below 6 and
	 * bannerPunish is "0"; a non-numeric gamePlayCount throws NumberFormatException.
	 */
	void CheckPunishment()
	{		
		if(H.m_readGlobalValue("k_updateRating").equals("true"))
			if(Integer.parseInt(H.m_readGlobalValue("gamePlayCount")) < 6)
				if(H.m_readGlobalValue("bannerPunish").equals("0"))
				{
					GameManager.currentManager.SyncRating("1");
				}
	}
	/**
	 * Sends an asynchronous request to the status endpoint; RequestManager reports back by calling
	 * the named didFinish or didFail method on this object. Called from FirstInit, the refresh
	 * button and each retry in CheckServerFailed.
	 */
	void CreateServerRequest()
	{	
		RequestParameters parameters = new RequestParameters();
		parameters.url = "stat.php?";
		parameters.didFinish = "CheckServerFinished:";
		parameters.didFail = "CheckServerFailed:";
		parameters.isAsynchronous = true;
		parameters.me = this;
		parameters.type = 2;
		RequestManager requestManager = new RequestManager();
		requestManager.MakeRequest(parameters);
		System.out.println("CREATESERVERREQUEST");
	}
	/**
	 * The callback may arrive off the UI thread, so all view work is posted to it. A parsable
	 * reply starts the player-data request and the board, inventory and achievement syncs, and the
	 * HUD is hidden whether or not parsing worked.
	 */
	public void CheckServerFinished(final ASIHTTPRequest _request){
		
		runOnUiThread(new Runnable() {
            public void run() {
            	if(ParseServerResponse(_request.responseString)){
            		CreateUDIDRequest();
	        		System.out.println("CheckServerFinished");
	        		GameManager.currentManager.updateBoards();
	        		Store.myStore().SyncInventory();
            		AchievementManager.myAchievementManager().CreateSynchronizeRequest();
					AchievementManager.myAchievementManager().CreatesyncStatsRequest();
            	}
	        	StyleSheet.myStyleSheet().HideHud();
		}
        });
	}
	/**
	 * Error code 1 only hides the HUD and leaves the state as it is. Other errors retry while the
	 * count is below 2: the first request fails and count becomes 1, the retry fails and count
	 * becomes 2, and a third failure resets the count and shows offline, so three requests are
	 * made in all.
	 */
	public void CheckServerFailed(final ASIHTTPRequest _request){
		runOnUiThread(new Runnable() {
            public void run() {
            	
            	System.out.println("CheckServerFailed if error code: "+ String.valueOf(_request.error_code));
            	
            	if(_request.error_code == 1 || serverRequestTryCount >= 2)
            	{
            		if(_request.error_code != 1){
	            		serverRequestTryCount = 0;
	            		StyleSheet.myStyleSheet().HideHud();
        	    		SetOfflineMode();
        		    	SetServerStatusOffline();
	            		System.out.println("CheckServerFailed" +" else if");
            		}
            		else{
            			StyleSheet.myStyleSheet().HideHud();
            			System.out.println("CheckServerFailed" + " else");
        	    	}
	    		}
            	else {
            		serverRequestTryCount++;
            		CreateServerRequest();
            		System.out.println("CheckServerFailed" + " if" );
            	}
            }
		});
	}
	/**
	 * Splits the reply on "|" and keeps fields 1 and 2 as the registered and online player counts;
	 * field 0 is ignored. For "x|1200|35" the online count is "35". A reply with fewer than three
	 * fields, or a null reply, throws inside the try and yields false.
	 */
	boolean ParseServerResponse(String serverResponse)
	{
		try{
	    	String responseSeperatedData[] = serverResponse.split("\\|");
	    	H.m_setGlobalValue("RegisteredPlayersCount", responseSeperatedData[1]);
	    	H.m_setGlobalValue("k_onlinePlayerCount", responseSeperatedData[2]);
	    	
	    	return true;
		}
		catch(Exception e){
			return false;
		}
	}
	void CheckNews()
	{
		CreateNewsRequest();
	}
	/**
	 * Builds its request the same way as CreateServerRequest, routing the reply to
	 * CheckNewsFinished or CheckNewsFailed.
	 */
	void CreateNewsRequest()
	{
		RequestParameters parameters = new RequestParameters();
		parameters.url = "news.php?";
		parameters.didFinish = "CheckNewsFinished:";
		parameters.didFail = "CheckNewsFailed:";
		parameters.isAsynchronous = true;
		parameters.me = this;
		parameters.type = 2;
		RequestManager requestManager = new RequestManager();
		requestManager.MakeRequest(parameters);
	}
	void CheckNewsFinished(final ASIHTTPRequest _request){
		runOnUiThread(new Runnable() {
            public void run() {
			}
        });
	}
	void CheckNewsFailed(final ASIHTTPRequest _request){
		runOnUiThread(new Runnable() {
            public void run() {
   		}
        });
		
	}
	void ParseNewsResponse(String serverResponse){
	}
	
	/**
	 * Sent only after a status reply has been parsed, and its reply drives the switch to online
	 * mode.
	 */
	void CreateUDIDRequest()
	{
		RequestParameters parameters = new RequestParameters();
		parameters.url = "udidcheck.php?";
		parameters.didFinish = "CheckUDIDFinished:";
		parameters.didFail = "CheckUDIDFailed:";
		parameters.isAsynchronous = true;
		parameters.me = this;
		parameters.type = 2;
		RequestManager requestManager = new RequestManager();
		requestManager.MakeRequest(parameters);
	}
	/**
	 * Only a parsed reply switches to online mode, but the level bar, avatar and rating check run
	 * either way, using whatever global values are already stored.
	 */
	public void CheckUDIDFinished(final ASIHTTPRequest _request){
		runOnUiThread(new Runnable() {
            public void run() {
	    		if(ParseUDIDResponse(_request.responseString)){
	    			OfflinetoOnline();
	    		}
	    		SetLevelBar();
	    		SetAvatar();
	    		CheckPunishment();
			}
        });
		
	}
	/**
	 * No state changes here, so after a failed player-data request the screen stays in the offline
	 * state FirstInit set.
	 */
	public void CheckUDIDFailed(final ASIHTTPRequest _request){
		runOnUiThread(new Runnable() {
            public void run() {
            	if(_request.error_code == 1)
	    		{
            		return;
	    		}
			}
        });
	}
	/**
	 * Reply layout, split on "|": 0 level, 1 nick, 2 XP of next level, 3 premium flag, 4 XP of
	 * current level, 5 XP, 6 ban status, 7 rating, 8 background address, 9 avatar id, 10 banner
	 * value. Each field goes into a global value, and most also into GameManager and the
	 * preferences.
	 */
	boolean ParseUDIDResponse(String serverResponse)
	{
		try{
	    	String responseSeperatedData[] = serverResponse.split("\\|");
	    	// Only replies with fewer than three fields return here; any later missing index or
	    	// non-numeric field throws, is caught and returns false, and fields stored before that
	    	// point stay stored.
	    	if(responseSeperatedData.length < 3) {
	    		return false;
	    	}
	    	H.m_setGlobalValue("k_level", responseSeperatedData[0]);
	    	GameManager.currentManager.level = Integer.parseInt(responseSeperatedData[0]);
	    	H.gameSettings.edit().putInt("level", GameManager.currentManager.level).commit();
	    	
	    	H.m_setGlobalValue("k_nick", H.upperCaseForLang(responseSeperatedData[1]));
	    	GameManager.currentManager.nick = responseSeperatedData[1];
	    	H.gameSettings.edit().putString("nick", GameManager.currentManager.nick).commit();
	    	
	    	H.m_setGlobalValue("k_xpofnextlevel", responseSeperatedData[2]);
	    	GameManager.currentManager.xpofnextlevel = Integer.parseInt(responseSeperatedData[2]);
	    	H.gameSettings.edit().putInt("xpofnextlevel", GameManager.currentManager.xpofnextlevel).commit();
	    	
	    	H.m_setGlobalValue("k_ispremium", responseSeperatedData[3]);
	    	// A premium field of 1 means pro, and H.forcedPremium overrides it to true before the
	    	// flag is saved.
	    	GameManager.currentManager.pro = Integer.parseInt(responseSeperatedData[3]) == 1? true : false;
	    	if(H.forcedPremium) GameManager.currentManager.pro = true;
	    	H.gameSettings.edit().putBoolean("pro", GameManager.currentManager.pro).commit();
	    	
	    	H.m_setGlobalValue("k_xpofcurrentlevel", responseSeperatedData[4]);
	    	GameManager.currentManager.xpofcurrentlevel = Integer.parseInt(responseSeperatedData[4]);
	    	H.gameSettings.edit().putInt("xpofcurrentlevel", GameManager.currentManager.xpofcurrentlevel).commit();
	    	
	    	H.m_setGlobalValue("k_xp", responseSeperatedData[5]);
	    	GameManager.currentManager.xp = Double.parseDouble((responseSeperatedData[5]));
	    	// XP is kept as a double in GameManager but saved as an int, so 150.7 is stored as
	    	// 150.
	    	H.gameSettings.edit().putInt("xp", (int)GameManager.currentManager.xp).commit();
	    	
	    	H.m_setGlobalValue("k_BanStatus", responseSeperatedData[6]);
	    	GameManager.currentManager.status = Integer.parseInt(responseSeperatedData[6]);
	    	H.gameSettings.edit().putInt("status", GameManager.currentManager.status).commit();
	    	
	    	// Marked logged in only after fields 0 through 6 parsed without error.
	    	GameManager.currentManager.loggedIn = true;
	    	
	    	H.m_setGlobalValue("k_rating",responseSeperatedData[7]);
	    	H.m_setGlobalValue("k_backroundAdress",responseSeperatedData[8]);
	    	// Called after k_backroundAdress is stored, since the background is set from that
	    	// global value.
	    	dynaBackround();
	    	
	    	H.m_setGlobalValue("k_avatar", responseSeperatedData[9]);
	    	H.m_setGlobalValue("k_bannerhack",responseSeperatedData[10]);
	    	
	    	// Refreshes the footer now, because SetLocalization ran in onStart before these values
	    	// arrived.
	    	lbl_f_myname.setText(H.upperCaseForLang(H.m_readGlobalValue("k_nick")));
			lbl_f_mylevel.setTextValue(H.m_readGlobalValue("k_level"));

	    	return true;
		}
		catch(Exception e){
			return false;
		}
	}
	
	//events
	public void btn_refresh_click(){
		// Resets the retry count so a manual refresh gets the full three attempts, and shows the
		// HUD that the status callbacks hide.
		if(isResponsive == false) return;
		serverRequestTryCount = 0;
		StyleSheet.myStyleSheet().ShowHud(H.m_readStringValue(this, "pop_loading"),this);
		CreateServerRequest();
	}
	
	public void btn_online_click(UIButton sender){
		if(isResponsive == false) return;
		if(isonline == false) return;
		
		Bundle bundle = new Bundle();bundle.putString("Click","Play Button");
		firebase.getFirebaseAnalytics().logEvent("click_play", bundle);
	
		// gamePlayCount restarts at "0" for each multiplayer session, which CheckPunishment later
		// compares against 6.
		H.m_setGlobalValue("gamePlayCount", "0");
		GameManager.currentManager.roundTime = 90000;
		H.m_setGlobalValue("gameType","1"); // 1 is MultiPlayer
		SoundManager.mySoundManager(this).performSelector("playForwardSwish");
		GameManager.currentManager.reset();
		GameManager.currentManager.singlePlayer = false;
		this.startActivity(new Intent(this,WelcomeView.class));
	}
	public void btn_single_click(){
		if(isResponsive == false) return;
		if(H.gameSettings.getString("boardText", "") == "")
			return;
		
		SoundManager.mySoundManager(this).performSelector("playForwardSwish");
		GameManager.currentManager.reset();
		GameManager.currentManager.singlePlayer = true;
		// The stage is set to INIT after reset so GameView starts a new single-player game.
		GameManager.currentManager.currentStage = GameManager.GameStage.INIT;

		Bundle bundle = new Bundle();bundle.putString("Click","Single Player Game");
		firebase.getFirebaseAnalytics().logEvent("click_singleplayer", bundle);

		this.startActivity(new Intent(this,GameView.class));
	}
	public void btn_settings_click(UIButton sender){
		if(isResponsive == false) return;
		SoundManager.mySoundManager(this).performSelector("playForwardSwish");
		this.startActivity(new Intent(this,SettingsView.class));

		Bundle bundle = new Bundle();bundle.putString("Click","Settings Button");
		firebase.getFirebaseAnalytics().logEvent("click_settings", bundle);

	}
	public void btn_wow_click(UIButton sender){
		if(isResponsive == false) return;
		try {
            // Tries the market URI first and falls back to the web listing when no installed
            // activity handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cydanix.wow")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cydanix.wow")));
        }

		Bundle bundle = new Bundle();bundle.putString("Click","Wow Button");
		firebase.getFirebaseAnalytics().logEvent("click_wow", bundle);
	}
	public void btn_Language_click(UIButton sender){
		if(isResponsive == false) return;
		SoundManager.mySoundManager(this).performSelector("playForwardSwish");
		this.startActivity(new Intent(this,LanguageView.class));
		// The home screen finishes itself, so LanguageView replaces it instead of stacking on top.
		this.finish();

		Bundle bundle = new Bundle();bundle.putString("Click","Language Select");
		firebase.getFirebaseAnalytics().logEvent("click_languageselect", bundle);

	}
	public void btn_best_click(UIButton sender){
		if(isResponsive == false) return;
		if(isonline == false) return;

		Bundle bundle = new Bundle();bundle.putString("Click","Leaderboard");
		firebase.getFirebaseAnalytics().logEvent("click_leaderboard", bundle);

		SoundManager.mySoundManager(this).performSelector("playForwardSwish");
		this.startActivity(new Intent(this,BestView.class));
	}
	public void btn_store_click(UIButton btn){
		if(isResponsive == false) return;
		if(isonline == false) return;

		Bundle bundle = new Bundle();bundle.putString("Click","Shop");
		firebase.getFirebaseAnalytics().logEvent("click_shop", bundle);

		SoundManager.mySoundManager(this).performSelector("playForwardSwish");
		this.startActivity(new Intent(this,ShopView.class));

	}
	public void btn_profil_click(UIButton sender){
		if(isResponsive == false) return;
		if(isonline == false) return;

		Bundle bundle = new Bundle();bundle.putString("Click","Profile");
		firebase.getFirebaseAnalytics().logEvent("click_profile", bundle);	

		SoundManager.mySoundManager(this).performSelector("playForwardSwish");
		// Marks the profile context in globalGameType before ProfileView starts.
		H.m_setGlobalValue("globalGameType","PR");
		this.startActivity(new Intent(this,ProfileView.class));
	}
	public void btn_achievements_click(UIButton sender){
		if(isResponsive == false) return;
		if(isonline == false) return;

		Bundle bundle = new Bundle();bundle.putString("Click","Achievements");
		firebase.getFirebaseAnalytics().logEvent("click_achievements", bundle);	
		SoundManager.mySoundManager(this).performSelector("playForwardSwish");

		this.startActivity(new Intent(this,AchievementsView.class));
	}
}
