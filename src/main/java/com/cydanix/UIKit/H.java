/*
 * Holds app-wide static state and helpers for an Android game: the language choice kept in the
 * "global" preferences, background music and sound effects driven by levels in gameSettings,
 * screen-ratio scaling, bitmap resizing, sharing and a banner-click timer. Most methods read
 * static fields that must already be assigned: globalContext for preference and string lookups,
 * activeActivity for resources and manifest data, and gameSettings for volume levels. The language
 * is stored as an index and turned into a code by GetLang, which CAPS, SetLogo and SetGlobLang
 * build on. The music fades share currentVolume and mp_music. Sound effects play on a MediaPlayer
 * owned by each H instance, which is why playSound is an instance method.
 */
package com.cydanix.UIKit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.cydanix.kelimeavi.GameManager;
import com.cydanix.kelimeavi.Plist;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class H {

	// region - GLOBAL STATIC HELPER VALUES -
	public static String agent = "android_3";
	// current music volume (between 0.0 and 1.0)
	public static float currentVolume = 0;
	public static Drawable dbackground;
	public static boolean supportsShop = true;
	public static MediaPlayer mp_music,mp_sound;
	public static String forcedLanguage = "";
	public static boolean forcedPremium = false;
	public static int langIndex;
	public static String uriName;

	/**
	 * Static instance through which the instance-only playSound and its SoundTask, which use this
	 * object's mediaPlayer, can be reached.
	 */
	public static H myInstance = new H();
	public static double RATIO = 1, TOP = 0, HEIGHT = 0;
	/**
	 * Must be set before ManifestReader or a SoundTask runs, since both read package data or
	 * resources through it.
	 */
	public static Activity activeActivity;
	/**
	 * Needed by every language lookup, by F and by Share; GlobalLanguageIndex dereferences it
	 * directly.
	 */
	public static Context globalContext;

	public static DecimalFormat formatter = new DecimalFormat("#,###,###");
	public static String bannerClickUrl = "";

	// file name for shared preferences object
	public static String PREFS_NAME = "FUGOOPREFS";
	/**
	 * Holds the sound and music levels; it is null until assigned elsewhere, so the sound and
	 * music methods must not run before that.
	 */
	public static SharedPreferences gameSettings = null;
	public static boolean flagEnabled = true;

	public static int remainTime = 0;
	/**
	 * When true, SetLogo picks the logohunt image instead of the per-language logo.
	 */
	private static boolean hunt;
	// endregion

	public void ClearForNewLang() {
		// After this, gameSettings must be assigned again before playSound, playMusic or the fade
		// methods read levels from it.
		gameSettings = null;
	}

	public static String CAPS(String text) {
		// The stored language code becomes the locale, so case rules follow the chosen language:
		// with code TR, "i" becomes the dotted capital İ, unlike upperCaseForLang, which uses the
		// device locale.
		return text.toUpperCase(new Locale(GlobalLang()));
	}

	// language code for the language index stored in the global preferences
	public static String GlobalLang() {
		return GetLang(GlobalLanguageIndex());
	}

	public static String GlobalLabel() {
		// Label text for the stored index, from getLabel's table, which shares GetLang's index
		// order.
		return getLabel(GlobalLanguageIndex());
	}

	// as the name suggests.. finds language index from global file.
	public static int GlobalLanguageIndex() {
		SharedPreferences globalClsPrefs;
		globalClsPrefs = globalContext.getSharedPreferences("global", Context.MODE_PRIVATE);
		// With no stored value the index defaults to 7, which GetLang maps to EN.
		return globalClsPrefs.getInt("langIndex", 7);
	}

	public static void SetGlobalLanguageIndex(int index) {
		SharedPreferences globalClsPrefs;
		globalClsPrefs = globalContext.getSharedPreferences("global", Context.MODE_PRIVATE);
		// commit writes synchronously, so the index is saved by the time this method returns.
		globalClsPrefs.edit().putInt("langIndex", index).commit();
	}

	// stores the index of the given language code; false if the code is unknown
	public static boolean SetGlobLang(String lang) {
		if (null == lang || "" == lang)
			return false;
		// Scans indices 0 to 49, and every index past 38 maps to EN, so "en" matches at index 7
		// first and an unknown code like "xx" returns false without writing anything.
		for (int i = 0; i < 50; i++)
			if (GetLang(i).equalsIgnoreCase(lang)) {
				SetGlobalLanguageIndex(i);
				return true;
			}
		return false;
	}

	public static void SetHunt(boolean _hunt) {
		hunt = _hunt;
	}

	public static boolean GetHunt() {
		return hunt;
	}

	public static void SetLogo(Context context, UIImageView imageView, CGRect rect) {
		// The asset name is logohunt in hunt mode, otherwise "logo" plus the lowercased code, so
		// index 28 gives logotr; Resize fits the image to rect.
		imageView.setImage(GetHunt() ? Resize(UIImage.Create(context, "logohunt"), rect) : Resize(UIImage.Create(context, "logo" + GlobalLang().toLowerCase(new Locale("EN"))), rect));
	}

	public static String upperCaseForLang(String text) {
		return text.toUpperCase(Locale.getDefault());
	}

	// plays the raw resource named resname unless sound is turned off
	public void playSound(Context context, String resname) {
		// Only an exact 0 level turns sounds off; a missing key counts as 0.5.
		if( gameSettings.getFloat("sound", 0.5f) == 0)
			return;
		
		// Finds the raw resource by file name; loading and playback then happen off the calling
		// thread in SoundTask.
		int soundResource = context.getResources().getIdentifier(resname, "raw", context.getPackageName());

		new SoundTask().execute(new Integer[] { soundResource });
	}

	public static void playMusic(Context context) {
		int musicResource = context.getResources().getIdentifier("muzikfugoo", "raw", context.getPackageName());
		try {
			// Each call creates a new looping player and stores it in mp_music, which refreshMusic
			// and the fade methods act on.
			mp_music = MediaPlayer.create(context, musicResource);
			mp_music.setLooping(true);
			mp_music.setVolume(gameSettings.getFloat("music", 0.5f), gameSettings.getFloat("music", 0.5f));
			mp_music.start();
			// Keeping currentVolume in step matters because MuteMusic does nothing while it is 0.
			currentVolume = gameSettings.getFloat("music", 0.5f);
		} catch (Exception oE) {
			// Any failure is only printed, and music stays off.
			oE.printStackTrace();
		}
	}

	public static void refreshMusic() {
		// Call after the music setting changes to apply the new level at once to a playing player.
		currentVolume = gameSettings.getFloat("music", 0.5f);
		if (mp_music != null) {
			mp_music.setVolume(currentVolume, currentVolume);
		}
	}

	public static void MuteMusic() {
		if (mp_music == null)
			return;
		// A zero currentVolume means the music is already muted or faded out, so a second fade is
		// not started.
		if (currentVolume == 0)
			return;
		currentVolume = gameSettings.getFloat("music", 0.5f);
		// new Handler() binds to the calling thread's Looper, so a fade must start on a thread
		// that has one.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (currentVolume > 0) {
					// Each run lowers the level by 0.02 and the next run follows 100 ms later, so
					// from 0.5 the fade takes about 25 steps, roughly 2.5 seconds; the clamp keeps
					// the level from going below 0.
					currentVolume -= 0.02;
					if (currentVolume < 0) {
						currentVolume = 0;
					}
					mp_music.setVolume(currentVolume, currentVolume);
					handler.postDelayed(this, 100);
				} else {
					mp_music.setVolume(currentVolume, currentVolume);
					currentVolume = 0;
				}
			}
		}, 1);
	}

	public static void UnMuteMusic() {
		if (mp_music == null)
			return;
		currentVolume = gameSettings.getFloat("music", 0.5f);
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The target level is read again on every run, so changing the setting during a
				// fade moves where it stops; steps are 0.02 every 100 ms, clamped at the target.
				if (currentVolume < gameSettings.getFloat("music", 0.5f)) {
					currentVolume += 0.02;
					if (currentVolume > gameSettings.getFloat("music", 0.5f)) {
						currentVolume = gameSettings.getFloat("music", 0.5f);
					}
					mp_music.setVolume(currentVolume, currentVolume);
					handler.postDelayed(this, 100);
				} else {
					mp_music.setVolume(currentVolume, currentVolume);
					currentVolume = gameSettings.getFloat("music", 0.5f);
				}
			}
		}, 1);
	}

	// region Useful Functions
	// --------------------------------------------------------------------------------------------------------
	// formats args with the localized string for format, or with format itself if there is none
	public static String F(String format, Object... args) {
		// The format argument is also a lookup key: a non-empty localized value replaces it,
		// otherwise the key text itself is used as the pattern.
		String str = m_readStringValue(globalContext, format);
		if (!str.equals(""))
			format = str;
		try {

			return String.format(format, args);
		} catch (Exception ex) {
			// A bad pattern, or arguments that don't fit it, are logged and give an empty string
			// instead of an exception.
			Debug.out(format);
		}
		return "";
	}

	// convert normal pixel value to screen size real values when needed.
	public static double D(double a) {
		// Scales a design size by RATIO; with RATIO 1.5, D(10) gives 15.0.
		return a * RATIO;
	}
	
	public static int I(int a) {
		// The cast truncates: with RATIO 1.5, I(15) gives 22, not 23.
		return (int) (a * RATIO);
	}

	public static double specialDouble(String a) {
		// Double.parseDouble rejects commas, so this first attempt only succeeds for text with no
		// separator, such as "12".
		a = a.replaceAll("[.]", ",");
		double ret;
		try {
			ret = Double.parseDouble(a);
		} catch (NumberFormatException oE) {
			try {
				// The second attempt turns every comma into a dot: "1.5" and "1,5" both give 1.5,
				// while "1,234.5" becomes "1.234.5", fails and returns 0.
				a = a.replaceAll("[,]", ".");
				ret = Double.parseDouble(a);
			} catch (NumberFormatException oE2) {
				return 0;
			}
		}
		return ret;
	}

	// groups thousands and keeps up to three decimals; "-" is returned unchanged
	public static String FormatMe(String s) {
		// Checked first because "-" would make Double.parseDouble throw; any other non-numeric
		// text still throws NumberFormatException.
		if (s.equals("-"))
			return "-";
		// Separators follow the default locale; in an English locale "1234.5" gives "1,234.5" and
		// "1234.56789" gives "1,234.568".
		s = new DecimalFormat("#,##0.###").format(Double.parseDouble(s));
		return s;
	}

	public static CGRect CGRectMake(int x, int y, int width, int height) {
		CGRect rect = new CGRect();
		rect.origin = new CGPoint(x, y);
		rect.size = new CGSize(width, height);
		return rect;
	}

	public static CGRect CGRectMakeAgain(int x, int y, int width, int height) {
		CGRect rect = new CGRect();
		// Builds the same rect as CGRectMake, but through the no-argument constructors and
		// field-by-field assignment.
		rect.origin = new CGPoint();
		rect.origin.x = x;
		rect.origin.y = y;
		rect.size = new CGSize();
		rect.size.width = width;
		rect.size.height = height;
		return rect;
	}
	
	public static String m_readStringValue(Context context, String key) {
		// The context argument is not used; the lookup goes straight to Plist.
		return Plist.readStringValue(key);
	}

	public static void m_setGlobalValue(String key, String value) {
		Plist.writeGlobalValue(key, value);
	}

	public static String m_readGlobalValue(String key) {
		return Plist.readGlobalValue(key);

	}

	public static String GetLang(int i) {
		// Indices 0 to 38 each have a code, and any other index, including a negative one, falls
		// back to EN; SetGlobLang's scan depends on that.
		switch (i) {
		case 0:
			return "AR";
		case 1:
			return "AZ";
		case 2:
			return "BR";
		case 3:
			return "BU";
		case 4:
			return "CS";
		case 5:
			return "DA";
		case 6:
			return "DE";
		case 7:
			return "EN";
		case 8:
			return "ES";
		case 9:
			return "FI";
		case 10:
			return "FR";
		case 11:
			return "GR";
		case 12:
			return "HE";
		case 13:
			return "HR";
		case 14:
			return "HU";
		case 15:
			return "ID";
		case 16:
			return "IT";
		case 17:
			return "JA";
		case 18:
			return "KO";
		case 19:
			return "MA";
		case 20:
			return "NL";
		case 21:
			return "NO";
		case 22:
			return "PL";
		case 23:
			return "PT";
		case 24:
			return "RO";
		case 25:
			return "RU";
		case 26:
			return "SE";
		case 27:
			return "SL";
		case 28:
			return "TR";
		case 29:
			return "US";
		case 30:
			return "TL";
		case 31:
			return "SK";
		case 32:
			return "UK";
		case 33:
			return "CA";
		case 34:
			return "AF";
		case 35:
			return "AL";
		case 36:
			return "KK";
		case 37:
			return "LT";
		case 38:
			return "SR";
		default:
			return "EN";

		}
	}

	public static String getLabel(int i) {
		// Uses the same index order as GetLang, but an out-of-range index gives an empty string
		// rather than a default label.
		switch (i) {
		case 0:
			return "للعبة";
		case 1:
			return "OYUNA BAŞLA";
		case 2:
			return "COMEÇAR JOGO";
		case 3:
			return "ЗАПОЧНИ ИГРА";
		case 4:
			return "SPUSTIT HRU";
		case 5:
			return "START SPILLET";
		case 6:
			return "ONLINE SPIELEN";
		case 7:
			return "START GAME";
		case 8:
			return "COMENZAR";
		case 9:
			return "ALOITA PELI";
		case 10:
			return "COMMENCER LA PARTIE";
		case 11:
			return "ΕΝΑΡΞΗ ΠΑΙΧΝΙΔΙΟΥ";
		case 12:
			return "תחילו משחק";
		case 13:
			return "ZAPOČNI IGRU";
		case 14:
			return "JÁTÉK INDÍTÁSA";
		case 15:
			return "MULAI BERBURU KATA";
		case 16:
			return "AVVIO GIOCO";
		case 17:
			return "ゲームを始める";
		case 18:
			return "게임 시작";
		case 19:
			return "MULA BERMAIN";
		case 20:
			return "START SPEL";
		case 21:
			return "START SPILL";
		case 22:
			return "ROZPOCZNIJ GRĘ";
		case 23:
			return "INICIAR O JOGO";
		case 24:
			return "ÎNCEPE JOCUL";
		case 25:
			return "ИГРАТЬ";
		case 26:
			return "STARTA SPEL";
		case 27:
			return "ZAČNI IGRO";
		case 28:
			return "KELİME AVINA BAŞLA";
		case 29:
			return "START GAME";
		case 30:
			return "MAGSIMULA";
		case 31:
			return "SPUSTIŤ HRU";
		case 32:
			return "Почати гру";
		case 33:
			return "COMENÇA A JUGAR";
		case 34:
			return "BEGIN SPEL";
		case 35:
			return "FILLO LOJEN";
		case 36:
			return "ОЙЫНДЫ БАСТА";
		case 37:
			return "PRADĖTI ŽAIDIMĄ";
		case 38:
			return "POKRENI IGRU";
		default:
			return "";

		}
	}


	public static boolean isRetina() {
		return false;
	}

	public static Drawable Resize(Drawable image, CGRect rect) {

		// A null image is passed through as null, so callers such as SetLogo need no check.
		if (image == null)
			return null;

		// The cast requires a BitmapDrawable; any other Drawable type throws ClassCastException.
		Bitmap bm = ((BitmapDrawable) image).getBitmap();
		int width = bm.getWidth();
		int height = bm.getHeight();

		// keep the aspect ratio while fitting into rect
		float f = Math.min((float) rect.size.width / width, (float) rect.size.height / height);

		// Example: a 200x100 bitmap fitted into a 100x100 rect gives f = min(0.5, 1.0) = 0.5 and a
		// 100x50 result; scaling is unfiltered and sizes are truncated.
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, (int) (width * f), (int) (height * f), false);

		final Canvas resizedBitCanvas = new Canvas(resizedBitmap);

		return new BitmapDrawable(resizedBitmap);
	}

	public static String ManifestReader(String metaName) {

		String keyName = null;
		try {
			// Reads a meta-data entry from the app's own manifest through activeActivity.
			ApplicationInfo ai = activeActivity.getPackageManager().getApplicationInfo(activeActivity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			return bundle.getString(metaName);
		} catch (Exception e) {

		}

		// Any failure, such as a null activeActivity or a missing meta-data bundle, ends here and
		// returns null.
		return keyName;
	}

	public static void willbeAwake(Activity activity) {
		Window window = activity.getWindow();
		// Hides the status bar and keeps the screen on while this window is shown.
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// endregion

	// region Sharing
	// ---------------------------------------------------------------------------------------------------
	// works with FugoScene.screenshot1
	public static void Share(FugoScene scene, String text) throws Exception {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/png");
		// Continues only when some installed app accepts a PNG send; otherwise the call does
		// nothing and no chooser appears.
		List<ResolveInfo> resInfo = scene.getPackageManager().queryIntentActivities(shareIntent, 0);
		if (!resInfo.isEmpty()) {
			shareIntent.putExtra(Intent.EXTRA_TEXT, text);
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + scene.screenshot1()));
			// The chooser title is the localized shareView_header string.
			scene.startActivity(Intent.createChooser(shareIntent, m_readStringValue(globalContext, "shareView_header")));
		}
	}

	// endregion

	private MediaPlayer mediaPlayer = new MediaPlayer();

	// plays the raw sound resource with the given id on the shared media player
	protected class SoundTask extends AsyncTask<Integer, Void, Void> {
		/**
		 * Runs on a background thread, and only the first id is used.
		 */
		protected Void doInBackground(Integer... id) {
			int soundResource = id[0];
			AssetFileDescriptor afd = activeActivity.getResources().openRawResourceFd(soundResource);
			try {
				// reset puts the shared player back in the idle state so that a new data source
				// can be set, whatever state the previous sound left it in.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
				// Effects use the "sound" level, which is kept apart from the "music" level of the
				// background track.
				mediaPlayer.setVolume(gameSettings.getFloat("sound", 0.5f), gameSettings.getFloat("sound", 0.5f));
				mediaPlayer.prepare();
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					public void onPrepared(MediaPlayer mp) {
						mediaPlayer.seekTo(0);
						mediaPlayer.start();

					}
				});
				afd.close();
			} catch (Exception oE) {
			}
			return null;
		}
	}

	/**
	 * Tracks when the banner was last handled, kept as an RFC 2822 date string in the global
	 * values. Every call stores the current time and sets bannerPunish to 1. If the stored date is
	 * missing or unparsable, or the gap is more than an hour, k_updateRating is also set to false.
	 * A gap of an hour or less calls GameManager.currentManager.SyncRating("1") instead.
	 */
	public static void BannerPunishCheck() {
		// The formatter uses the default locale for day and month names, so a value written under
		// another locale fails to parse and is handled like the first call.
		final java.lang.String RFC_2822_DATE_FORMAT = "E, dd MMM yyyy HH:mm:ss Z";
		// ini the formatter to parse/format date strings
		SimpleDateFormat rfc2822format = new SimpleDateFormat(RFC_2822_DATE_FORMAT);

		// current time Date
		Date now = new Date();
		Date then = null;
		try {
			// read last time from prefs and parse into Date
			then = rfc2822format.parse(m_readGlobalValue("lastBannerClick"));
		} catch (ParseException e1) {
			// first access will fail (and thats ok)
			m_setGlobalValue("lastBannerClick", rfc2822format.format(now));
			m_setGlobalValue("k_updateRating", "false");
			m_setGlobalValue("bannerPunish", "1");
			return;
		}

		// check if time has passed
		long diff = now.getTime() - then.getTime();
		// Milliseconds become whole seconds; a click 30 minutes ago gives 1800, which is not over
		// 3600, so the else branch runs.
		diff = diff / 1000;
		if (diff > 60 * 60) {
			m_setGlobalValue("lastBannerClick", rfc2822format.format(now));
			m_setGlobalValue("k_updateRating", "false");
			m_setGlobalValue("bannerPunish", "1");
		} else {
			m_setGlobalValue("lastBannerClick", rfc2822format.format(now));
			m_setGlobalValue("bannerPunish", "1");
			GameManager.currentManager.SyncRating("1");
		}
	}

}
