/*
 * Language selection screen that shows 39 flag buttons, each mapped through langIndexes to a
 * global language index, with a hidden highlight image laid over every button. Tapping a flag sets
 * the global language and relocalizes the start label, the highlight and the logo. On every start,
 * while the "global" preference firstOpen is still 0, the language is first set from the device
 * locale. The start button stores firstOpen = 1, switches per-language settings and clears cached
 * stores, then opens HomeView.
 */
package com.cydanix.kelimeavi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIButton;
import com.cydanix.UIKit.UIFont;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;
import com.cydanix.UIKit.UILabel;
import com.cydanix.UIKit.UIView;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageView extends FugoScene{
	public UIView view;
	public UIView vi_main;
	/**
	 * Global language index that was highlighted last, or -1 before the first SetLocalization.
	 */
	private int lastIndex;
	private UIImageView iv_logo;
	private UILabel lblStart;
	/**
	 * Highlight images in button order, so position i matches button tag i and langIndexes[i].
	 */
	private ArrayList<UIImageView> flagArray;

	/**
	 * Maps grid position to global language index and holds each value 0..38 once, so each
	 * language has exactly one button. For example, position 2 maps to language 0.
	 */
	public int[] langIndexes = {34,35,0,1,2,3,33,4,5,6,7,8,9,10,11,12,13,14,15,16,17,36,18,37,19,20,21,22,23,24,25,26,27,38,31,30,28,32,29};

	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		this.trackedName = "LanguageView";

		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		Bundle b = new Bundle();
		b.putString("Screen", "Language Select");
		application.getFirebaseAnalytics().logEvent("screen_languageselect", b);

		flagArray = new ArrayList<>();
		lastIndex = -1;

		view = new UIView(this).setFrame(true,H.CGRectMake(0, 0, 320, 480));
		vi_main = new UIView(this);
		vi_main.setFrame(true,H.CGRectMake(0, 0, 320, 480));
		vi_main.setBackgroundColor(Color.argb(0, 0, 0, 0));
        view.addSubview(vi_main);

		iv_logo = new UIImageView(this);
		iv_logo.setFrame(H.CGRectMake(40, 0, 230, 65));
		vi_main.addSubview(iv_logo);
		
        UIButton btn_start = new UIButton(this);
        btn_start.setBackgroundImage(UIImage.Create(this, "button-option.png"), "UIControlStateNormal");
        btn_start.setFrame(H.CGRectMake(48, 423, 224, 54));
		btn_start.addTarget(this, "btnStartClick:");
		vi_main.addSubview(btn_start);
		
        lblStart = new UILabel(this);
		lblStart.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 18));
		lblStart.setBackgroundColor(Color.argb(0, 0, 0, 0));
		lblStart.setTextColor(Color.argb(255, 255, 255, 255));
		lblStart.setFrame(H.CGRectMake(70, 435, 180, 30));
		lblStart.setTextAlignment(1);
		vi_main.addSubview(lblStart);
        // Six buttons per row on a 48 px pitch, with 47 px buttons leaving 1 px gaps. col holds i
        // % 6 and drives x; row holds i / 6 and drives y. For example, i = 13 gives x = 65, y =
        // 176.
        for (int i = 0; i < 36; i++) {	
            UIButton btn_lang = new UIButton(this);
            UIImageView flagView = new UIImageView(this);
            int col = 0;
            int row = 0;
            col = i % 6;
            row = i / 6;
            btn_lang.setFrame(H.CGRectMake((col * 48) + 17, (row * 48) + 80, 47, 47));
            // Lowercasing with a fixed English locale keeps the image name independent of the
            // device's casing rules, such as Turkish dotted and dotless i.
            btn_lang.setBackgroundImage(UIImage.Create(this, H.GetLang(langIndexes[i]).toLowerCase(new Locale("en"))), "UIControlStateNormal");
            // The tag is the grid position, not the language; btnLangClick maps it back through
            // langIndexes.
            btn_lang.tag = i;
            btn_lang.addTarget(this, "btnLangClick:");
            vi_main.addSubview(btn_lang);
            // The highlight gets the button's exact frame and is added after it, so it draws on
            // top of that flag.
            flagView.setFrame(H.CGRectMake((col * 48) + 17, (row * 48) + 80, 47, 47));
            flagView.setImage(UIImage.Create(this, "nocachel_high"));
            flagArray.add(flagView);
            vi_main.addSubview(flagView);
            // Starts hidden; SetLocalization raises alpha to 255 only for the selected language.
            flagView.setAlpha(0);
        }
		
		// the last row is shifted to the right
		for (int i = 36; i < 39; i++) {
			UIButton btn_lang = new UIButton(this);
			UIImageView flagView = new UIImageView(this);
			int col = 0;
			int row = 0;
			col = i % 6;
			row = i / 6;
			// Offset 89 instead of 17 centers the three flags: x = 89, 137, 185 spans 89..232,
			// with the same midpoint 160.5 as a full row spanning 17..304.
			btn_lang.setFrame(H.CGRectMake((col * 48) + 89, (row * 48) + 80, 47, 47));
			btn_lang.setBackgroundImage(UIImage.Create(this, H.GetLang(langIndexes[i]).toLowerCase(new Locale("en"))), "UIControlStateNormal");
			btn_lang.tag = i;
			btn_lang.addTarget(this, "btnLangClick:");
			vi_main.addSubview(btn_lang);
			flagView.setFrame(H.CGRectMake((col * 48) + 89, (row * 48) + 80, 47, 47));
			flagView.setImage(UIImage.Create(this, "nocachel_high"));
			flagArray.add(flagView);
			vi_main.addSubview(flagView);
			flagView.setAlpha(0);
		}
        setContentView(this.view);
	}
    /**
     * Runs on each start, so until Start is pressed the device locale choice replaces any flag
     * tapped earlier.
     */
    protected void onStart() {
        super.onStart();
        SharedPreferences settings = H.globalContext.getSharedPreferences("global", MODE_PRIVATE);
        if (settings.getInt("firstOpen", 0) == 0){
            SetFirstLanguage();
        }
        SetLocalization();
    }
    void SetLocalization(){
        lblStart.setText(H.GlobalLabel());
        if(lastIndex != -1){
            flagArray.get(lastIndex).setAlpha(0);
        }
        // Because langIndexes is a permutation, at most one entry matches the current language and
        // at most one matches lastIndex.
        for (int i = 0; i < langIndexes.length; i++) {
            if(langIndexes[i] == H.GlobalLanguageIndex()){
                flagArray.get(i).setAlpha(255);
            }
            else if(langIndexes[i] == lastIndex){
                flagArray.get(i).setAlpha(0);
            }
        }
        // Stored so the next call can hide this highlight after the language changes.
        lastIndex = H.GlobalLanguageIndex();
        H.SetLogo(this,iv_logo, H.CGRectMake(40, 0, 230, 65));
    }
	/**
	 * For example, tapping the button with tag 2 sets global language 0.
	 */
	public void btnLangClick(UIButton sender){
		H.SetGlobalLanguageIndex(langIndexes[sender.tag]);
		SetLocalization();
	}	
	public void btnStartClick(UIButton sender){
        SharedPreferences settings = H.globalContext.getSharedPreferences("global", MODE_PRIVATE);
        if (settings.getInt("firstOpen", 0) == 0){
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("firstOpen", 1);
            editor.commit();
        }
		// Must run after the language is final, because InitForLang builds the preferences name
		// from H.GlobalLang().
		InitForLang();
		finish();
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Bundle b = new Bundle();
        b.putString("Click", "Select Language");
        application.getFirebaseAnalytics().logEvent("click_languageselectbutton", b);
        Intent i = new Intent(this, HomeView.class);
        startActivity(i);
    }
	
	
	private void InitForLang(){
		// Each language gets its own preferences file, PREFS_NAME followed by the language, so the
		// DB_INITIALIZED flag in InAppManager is kept per language.
		H.gameSettings = getSharedPreferences(H.PREFS_NAME+H.GlobalLang(), MODE_PRIVATE);
        // The new instance is not kept; the call runs only for its constructor's effects.
        new GameManager(getApplicationContext());
		// Clears the store, achievement and plist singletons after the settings file changes.
		Store.myStore().ClearStore();
		AchievementManager.myAchievementManager().ClearAchiementManeger();
        Plist.ClearPlist();
	}
	
	/**
	 * Chooses the starting language from the device locale, and the first matching test wins.
	 * Brazil matches by ISO3 country before any language test, and English matches only with
	 * country USA. Other English locales and any unlisted language fall back to 8; for example
	 * de-DE gives 6 and en-GB gives 8. Indexes 12, 15, 17, 19 and 29 are never chosen here.
	 */
	public static void SetFirstLanguage(){
        String lang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getISO3Country();
        if(lang.equals("ar")) H.SetGlobalLanguageIndex(0);
        else if(lang.equals("az")) H.SetGlobalLanguageIndex(1);
        else if(country.equals("BRA")) H.SetGlobalLanguageIndex(2);
        else if(lang.equals("bg")) H.SetGlobalLanguageIndex(3);
        else if(lang.equals("cs")) H.SetGlobalLanguageIndex(4);
        else if(lang.equals("da")) H.SetGlobalLanguageIndex(5);
        else if(lang.equals("de")) H.SetGlobalLanguageIndex(6);
        else if(lang.equals("en") && country.equals("USA")) H.SetGlobalLanguageIndex(7);
        else if(lang.equals("es")) H.SetGlobalLanguageIndex(8);
        else if(lang.equals("fi")) H.SetGlobalLanguageIndex(9);
        else if(lang.equals("fr")) H.SetGlobalLanguageIndex(10);
        else if(lang.equals("el")) H.SetGlobalLanguageIndex(11);
        else if(lang.equals("hr")) H.SetGlobalLanguageIndex(13);
        else if(lang.equals("hu")) H.SetGlobalLanguageIndex(14);
        else if(lang.equals("it")) H.SetGlobalLanguageIndex(16);
        else if(lang.equals("ko")) H.SetGlobalLanguageIndex(18);
        else if(lang.equals("nl")) H.SetGlobalLanguageIndex(20);
        else if(lang.equals("nb")) H.SetGlobalLanguageIndex(21);
        else if(lang.equals("pl")) H.SetGlobalLanguageIndex(22);
        else if(lang.equals("pt")) H.SetGlobalLanguageIndex(23);
        else if(lang.equals("ro")) H.SetGlobalLanguageIndex(24);
        else if(lang.equals("ru")) H.SetGlobalLanguageIndex(25);
        else if(lang.equals("sv")) H.SetGlobalLanguageIndex(26);
        else if(lang.equals("sl")) H.SetGlobalLanguageIndex(27);
        else if(lang.equals("tr")) H.SetGlobalLanguageIndex(28);
        else if(lang.equals("tl")) H.SetGlobalLanguageIndex(30);
        else if(lang.equals("sk")) H.SetGlobalLanguageIndex(31);
        else if(lang.equals("uk")) H.SetGlobalLanguageIndex(32);
        else if(lang.equals("th")) H.SetGlobalLanguageIndex(33);
        else if(lang.equals("af")) H.SetGlobalLanguageIndex(34);
        else if(lang.equals("sq")) H.SetGlobalLanguageIndex(35);
        else if(lang.equals("kk")) H.SetGlobalLanguageIndex(36);
        else if(lang.equals("lt")) H.SetGlobalLanguageIndex(37);
        else if(lang.equals("sr")) H.SetGlobalLanguageIndex(38);
        else H.SetGlobalLanguageIndex(8);
	}
}
