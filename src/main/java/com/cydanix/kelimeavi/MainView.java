/*
 * Runs the launch splash scene. On creation it sets up crash reporting, ads and analytics,
 * computes the screen scaling stored in H, opens the settings for the current language, and on a
 * first launch chooses the game language. Two seconds after the first start it builds the logo and
 * footer and slides them in. A second chain of animations then slides them out, and when the
 * footer's exit ends the scene finishes and opens either the language picker or the home scene.
 * LogoAnimation must run before FooterAnimation, because it creates the footer view that
 * FooterAnimation animates.
 */
package com.cydanix.kelimeavi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;
import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIImageView;
import com.cydanix.UIKit.UILabel;
import com.cydanix.UIKit.UIView;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

@SuppressLint("NewApi")
public class MainView extends FugoScene{

	public UIImageView iv_backround_footer;
	public UIImageView iv_logo;
	public UILabel	footerFugo;
	public UILabel footerVersion;
	public UIView vi_footer;
	/**
	 * Filled in onCreate from the application context; public and static, so any code can read it
	 * once the splash has been created.
	 */
	public static String PACKAGE_NAME;
	/**
	 * Assigned from getAssets() in onCreate and null until then.
	 */
	public static AssetManager assetManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application object must be an AnalyticsApplication or this cast throws; the field is
		// used for the UserInfo event logged at the end of onCreate.
		firebase = (AnalyticsApplication) getApplication();
 		trackedName = "MainView";
 		
 		// Fabric kit init below
 		Fabric.with(this, new Crashlytics());
 		
 		// Appodeal init
 		Appodeal.disableNetwork(this, "cheetah");
 		
		// The key is chosen by exact package name; GetAppodealID covers the case of a package it
		// does not list.
		String id = GetAppodealID(this.getApplication().getPackageName());
 		
 		// Banner and interstitial ads are set up by two separate calls with the same key.
 		Appodeal.initialize(this, id, Appodeal.BANNER);
 		Appodeal.initialize(this, id, Appodeal.INTERSTITIAL);
 		
 		System.out.println("Appodeal version  "+Appodeal.getVersion());
		
		
		PACKAGE_NAME = getApplicationContext().getPackageName();
		DisplayMetrics metrics = Util.getMetrics(this);		
		int deviceHeight = metrics.heightPixels;
		int deviceWidth = metrics.widthPixels;
		// The scale fits the 320x480 design inside the screen along the tighter axis; for a
		// 1080x1920 screen, 1920/480 = 4 and 1080/320 = 3.375, so RATIO is 3.375.
		H.RATIO = Math.min(deviceHeight / 480.0 , deviceWidth / 320.0);
		H.HEIGHT = deviceHeight;
		double newHeight = H.RATIO * 480;
		// Centres the scaled design vertically: with the numbers above, newHeight = 1620 and TOP =
		// (1920 - 1620) / 2 = 150 pixels.
		H.TOP = (H.HEIGHT - newHeight) / 2.0;
		
		view = new UIView(this).setFrame(true, H.CGRectMake(0, 0, 320, 480));
		
		// If the package lookup fails, version stays null, and the footer label later receives
		// that null.
		try {
		    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}		
		
		// The global preferences below are read through this context, so it has to be set first.
		H.globalContext = this;
		
		setContentView(view);
		
		// The settings file name carries the language H reports at this moment, which is before a
		// first launch calls SetGlobLang further down.
		H.gameSettings = getSharedPreferences(H.PREFS_NAME + H.GlobalLang(), MODE_PRIVATE);
		H.playMusic(this);
		// Constructed with the application context for its side effects; the instance is not kept.
		new GameManager(this.getApplicationContext());
		
		assetManager = getAssets();

		SharedPreferences globalPrefs = H.globalContext.getSharedPreferences("global", Context.MODE_PRIVATE);
		// A value of 0 means no first-launch choice has been stored yet.
		int firstOpen = globalPrefs.getInt("firstOpen", 0);		
		if( firstOpen == 0) {			
			// On first launch the language is taken from the manifest meta-data forcedLanguage, or
			// failing that from the device locale when isWordz() holds, or otherwise from the
			// bundled initial_local_language string.
			String language = ManifestReader("forcedLanguage");
		    if (language != null && !language.equals(""))
		    {
		    	H.forcedLanguage = language;
		    	// Only the forced branch marks the first launch as done here; otherwise firstOpen
		    	// stays 0, which later sends the splash to LanguageView when isWordz() holds.
		    	globalPrefs.edit().putInt("firstOpen", 1).commit();
		    }
		    else if (isWordz())
		    	language = Locale.getDefault().getLanguage();
		    else
		    	language = this.getResources().getString(R.string.initial_local_language);

		    boolean hunt = this.getResources().getBoolean(R.bool.hunt);	
		    H.SetHunt(hunt);
		    // All three branches end here, so the chosen language, forced or not, becomes the
		    // global one.
		    H.SetGlobLang(language);
		}
		
		// Shop support defaults to true when the key is absent, and premium to false.
		H.supportsShop = BoolManifestReader("supportsShop", true);     
		H.forcedPremium = BoolManifestReader("forcedPremium");   
		
		// Map capture Main View
		Bundle mainViewBundle = new Bundle();		
		mainViewBundle.putString("UserID", GameManager.getUniqueIdentifier());
		mainViewBundle.putString("Nick", H.gameSettings.getString("nick", ""));		
		
		// An absent key counts as not pro, so the user is reported as Guest.
		if(H.gameSettings.getBoolean("pro", false))
		{				
			mainViewBundle.putString("UserType", "Pro");
		}
		else
		{
			mainViewBundle.putString("UserType", "Guest");
		}
		
		// This flag defaults to true, so a user with no stored value is reported with SilverPro
		// True.
		if(H.gameSettings.getBoolean("silver_pro", true) == true)
		{			
			mainViewBundle.putString("SilverPro", "True");
		}
		else
		{
			mainViewBundle.putString("SilverPro", "False");				
		}
		
		int mainLevel = H.gameSettings.getInt("level", 0);
		mainViewBundle.putString("Level", Integer.toString(mainLevel));	
		mainViewBundle.putString("Language", H.GlobalLang());
		
		// Every value in the bundle is sent as a string, the level included.
		this.firebase.getFirebaseAnalytics().logEvent("UserInfo", mainViewBundle);		
	}
	
    /**
     * Returns a string from the application's manifest meta-data, or null when the key is absent
     * or the lookup throws, including when there is no meta-data bundle at all.
     */
    public  String ManifestReader(String key) {    	   	    	
        String v = null;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            v = ai.metaData.getString(key);
        } catch (Exception e) {
        }
        return v;
    }
    
    /**
     * Falls back to false when the key is absent.
     */
    public  boolean BoolManifestReader(String key) {    	   	    	
    	return BoolManifestReader( key, false); 
    }
    
    /**
     * Returns the manifest boolean, or defaultValue when only the key is absent. Any lookup failure,
     * such as a missing meta-data bundle, returns false whatever defaultValue is.
     */
    public  boolean BoolManifestReader(String key, boolean defaultValue) {    	   	    	
        boolean v = false;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            v = ai.metaData.getBoolean( key, defaultValue);
        } catch (Exception e) {
        }
        return v;
    }    
	@Override
	protected void onStart() {
		super.onStart();
		// Queued once: a splash started again, back from the background, goes on with its intro.
		if (introQueued)
			return;
		introQueued = true;
		
		// Delayed by 2000 ms; LogoAnimation goes first because it creates vi_footer, which
		// FooterAnimation animates straight after.
		handler.postDelayed(new Runnable() {					
			public void run() { 
				
				LogoAnimation();
				FooterAnimation();
			}    
		}, 2000);         
	}

	@Override
	protected void onResume() {		
		
		super.onResume();
	}
  
	/**
	 * Calls the base class's onPauseReal rather than its onPause, then switches off the transition
	 * animation for the scene change.
	 */
	@Override
	public void onPause() {	
		 
		super.onPauseReal();
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
	}
	
	
	/**
	 * Builds the logo and footer views and drives the whole intro: the logo slides in from the
	 * right over 500 ms and holds for 1.5 s, then it slides up while the footer drops away, and
	 * the end of the footer's exit hands over to the next scene.
	 */
	public void LogoAnimation()
	{		
		iv_logo = new UIImageView(this);		
		H.SetLogo(this, iv_logo, H.CGRectMake(20, 205, 270, 70));
		// This frame replaces the one passed to SetLogo.
		iv_logo.setFrame(H.CGRectMake(40, 205, 230, 65));
		view.addSubview(iv_logo);		

		vi_footer = new UIView(this);
		vi_footer.setBackgroundColor(Color.argb(0,0, 0, 0));
		// The footer occupies the last 32 units of the 480-high design: 448 + 32 = 480.
		vi_footer.setFrame(H.CGRectMake(0, 448, 320, 32));        
		view.addSubview(vi_footer);
		
		footerFugo = new UILabel(this);
		footerFugo.setTextAlignment(1);
		// With centred alignment (1), the text in a 100-wide box starting at x 110 is centred on x
		// 160, the middle of the design width.
		footerFugo.setFrame(H.CGRectMake(110, 0, 100, 32));
		footerFugo.setTextValue( "©2012 Example Studio" );
		footerFugo.setBackgroundColor( 0 );
        footerFugo.setTextColor(Color.argb( 255, 255, 255, 255 ));

        vi_footer.addSubview(footerFugo);
		
        footerVersion = new UILabel(this);
        footerVersion.setTextAlignment(0);
        // The version label reaches the right edge: 270 + 50 = 320.
        footerVersion.setFrame(H.CGRectMake(270, 0, 50, 32));
        footerVersion.setTextValue( version );
		footerVersion.setBackgroundColor( 0 );
        footerVersion.setTextColor(Color.argb( 255, 255, 255, 255 ));
		
        vi_footer.addSubview(footerVersion);
        
		// Starts H.I(320) to the right, a full design width off screen, and overshoots into place;
		// fill-after keeps the logo where it lands.
		TranslateAnimation anim = new TranslateAnimation(H.I(320), 0, 0, 0);
		anim.setInterpolator(new OvershootInterpolator());
		anim.setDuration(500);
		anim.setFillAfter(true);
		iv_logo.startAnimation(anim);

		anim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				// The 1500 ms hold starts only once the slide-in has ended.
				handler.postDelayed(new Runnable() {

					public void run() {
						// The logo rises 178 units, from y 205 to 27, while the footer drops by
						// its own 32-unit height below the screen; fill-after holds both there
						// until the scene closes.
						TranslateAnimation anim2 = new TranslateAnimation(0, 0, 0, H.I(-178));
						anim2.setInterpolator(new AnticipateInterpolator());
						anim2.setDuration(500);
						anim2.setFillAfter(true);
						iv_logo.startAnimation(anim2);
				
						
						TranslateAnimation anim3 = new TranslateAnimation(0, 0, 0, H.I(32));
						anim3.setInterpolator(new AnticipateInterpolator());
						anim3.setDuration(500);	
						anim3.setFillAfter(true);
						vi_footer.startAnimation(anim3);
																
						// Only the footer animation's end is listened for; both exits last 500 ms,
						// so they finish together.
						anim3.setAnimationListener(new Animation.AnimationListener() {

							public void onAnimationStart(Animation animation) {
								
							}

							public void onAnimationRepeat(Animation animation) {
								
							}

							public void onAnimationEnd(Animation animation) {	
								// finish() is called before the next scene starts, so the splash
								// is not left in the back stack.
								finish();
								SharedPreferences global = H.globalContext.getSharedPreferences("global", Context.MODE_PRIVATE);
								
								// A forced language skips the language choice entirely.
								if( H.forcedLanguage != null && !H.forcedLanguage.equals("") )									
									startActivity(new Intent(MainView.this, HomeView.class));
								else
								{
									int firstOpen = global.getInt("firstOpen", 0);		
									
									// firstOpen is read again here rather than reused from
									// onCreate, so it reflects any write made since then.
									if( firstOpen == 0 && isWordz() )
										startActivity(new Intent(MainView.this, LanguageView.class));
									else
										startActivity(new Intent(MainView.this, HomeView.class));
								}	
							}});						
											
						}}, 1500);
			}
		});
	}
	
	/**
	 * Slides the footer up into place from 32 units below, its own height, with an overshoot; it
	 * needs the vi_footer that LogoAnimation creates.
	 */
	public void FooterAnimation()
	{		
		TranslateAnimation animFooter = new TranslateAnimation(0, 0, H.I(32), 0);
		animFooter.setInterpolator(new OvershootInterpolator());
		animFooter.setDuration(500);
		animFooter.setFillAfter(true);
		
		vi_footer.startAnimation(animFooter);
	}
	
	private String version;	
	/**
	 * Set on the first onStart, so a later start never queues the intro a second time.
	 */
	private boolean introQueued;

	// Appodeal app key of each localized build, looked up by package name
	public String GetAppodealID(String pack)
	{
		if( pack.equals("tr.com.fugo.kelimeavi2.bu")){
			return "YOUR_APPODEAL_APP_KEY_BU";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.az")){
			return "YOUR_APPODEAL_APP_KEY_AZ";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.ru")){
			return "YOUR_APPODEAL_APP_KEY_RU";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.fr")){
			return "YOUR_APPODEAL_APP_KEY_FR";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.de")){
			return "YOUR_APPODEAL_APP_KEY_DE";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.pl")){
			return "YOUR_APPODEAL_APP_KEY_PL";
		}
		else if( pack.equals("nl.com.fugo.kelimeavi2.nl")){
			return "YOUR_APPODEAL_APP_KEY_NL";
		}
		else if( pack.equals("com.cydanix.kelimeavi2")){
			return "YOUR_APPODEAL_APP_KEY_TR";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.hr")){
			return "YOUR_APPODEAL_APP_KEY_HR";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.hu")){
			return "YOUR_APPODEAL_APP_KEY_HU";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.fi")){
			return "YOUR_APPODEAL_APP_KEY_FI";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.en")){
			return "YOUR_APPODEAL_APP_KEY_EN";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.it")){
			return "YOUR_APPODEAL_APP_KEY_IT";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.ma")){
			return "YOUR_APPODEAL_APP_KEY_MA";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.sk")){
			return "YOUR_APPODEAL_APP_KEY_SK";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.gr")){
			return "YOUR_APPODEAL_APP_KEY_GR";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.cs")){
			return "YOUR_APPODEAL_APP_KEY_CS";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.kk")){
			return "YOUR_APPODEAL_APP_KEY_KK";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.ro")){
			return "YOUR_APPODEAL_APP_KEY_RO";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.id")){
			return "YOUR_APPODEAL_APP_KEY_ID";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.sl")){
			return "YOUR_APPODEAL_APP_KEY_SL";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.lt")){
			return "YOUR_APPODEAL_APP_KEY_LT";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.pt")){
			return "YOUR_APPODEAL_APP_KEY_PT";
		}		
		else if( pack.equals("tr.com.fugo.kelimeavi2.br")){
			return "YOUR_APPODEAL_APP_KEY_BR";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.es")){
			return "YOUR_APPODEAL_APP_KEY_ES";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.se")){
			return "YOUR_APPODEAL_APP_KEY_SE";
		}
		else if( pack.equals("tr.com.fugo.kelimeavi2.no")){
			return "YOUR_APPODEAL_APP_KEY_NO";
		}
		// Any package not in the list, compared exactly and case-sensitively, gets an empty key;
		// pack must not be null, since equals is called on it.
		return "";
	}
	
	AnalyticsApplication firebase;
	Animation anim;
	Animation anim1;
}
