/*
 * Leaderboard summary screen. onCreate builds a fixed 320x480 layout of images, buttons and empty
 * labels. Each onStart fills in the nickname and localized captions, then asynchronously requests
 * the player's own rank and rating. Completion handlers are named by string in the request
 * parameters and switch to the UI thread: success parses the reply into rank, rating, player count
 * and a top-percent line, while failure closes the screen. Buttons also reach their handlers by
 * name string, so renaming a handler means updating its addTarget string. The four category
 * buttons store a game type from "0" to "3" globally and open HighScoresView with the same type.
 */
package com.cydanix.kelimeavi;

import android.content.Intent;
import android.content.pm.PackageManager;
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

public class BestView extends FugoScene {
    /**
     * Set from the application object in onCreate and used to log the screen view and the close
     * click.
     */
    AnalyticsApplication firebase;
    public UIView vi_main;
    public UILabel lbl_header, lbl_classic, lbl_rational, lbl_idealist,
            lbl_name;
    public UILabel lbl_myrank, lbl_myrating, lbl_mypercent;
    public UILabel lbl_btn_rating;
    public UILabel lbl_players_count;
    public UILabel lbl_rating, lbl_rank;
    /**
     * Lines of the latest leaderboard reply; only the last line, holding this player's
     * "rank|rating", is read.
     */
    String[] playerArray;

    @Override
    public void onCreate(Bundle _savedInstance) {
        super.onCreate(_savedInstance);

        trackedName = "BestView";
        firebase = ((AnalyticsApplication) getApplication());
        Bundle bundle = new Bundle();
        bundle.putString("Screen", "Leaderboard");
        // Logged in onCreate, so it fires once per creation of the screen, not on every return to
        // it.
        firebase.getFirebaseAnalytics().logEvent("screen_leaderboard", bundle);

        // vi is the root handed to setContentView at the end of onCreate; all content hangs under
        // the same-sized this.view inside it.
        UIView vi = new UIView(this);
        vi.setFrame(true, H.CGRectMake(0, 0, 320, 480));

        this.view = new UIView(this);
        this.view.setFrame(true, H.CGRectMake(0, 0, 320, 480));
        vi.addSubview(this.view);

        UIImageView img_logo = new UIImageView(this);
        H.SetLogo(this,img_logo, H.CGRectMake(0, 0, 270, 70));
        img_logo.setFrame(H.CGRectMake(40, 0, 230, 65));
        this.view.addSubview(img_logo);

        vi_main = new UIView(this);
        vi_main.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // vi_main sits 25 points down, so every frame added to it is shifted by 25; the popup at y
        // 37 appears at 62 within this.view.
        vi_main.setFrame(H.CGRectMake(0, 25, 320, 480));
        this.view.addSubview(vi_main);

        UIImageView img_popup = new UIImageView(this);
        img_popup.setImage(UIImage.Create(this, "popup-passnplay.png"));
        // Horizontal centering on the 320-wide canvas: (320 - 306) / 2 = 7, so the popup spans x 7
        // to 313.
        img_popup.setFrame(H.CGRectMake((320 - 306) / 2, 37, 306, 406));
        vi_main.addSubview(img_popup);

        UIImageView img_bottombg = new UIImageView(this);
        img_bottombg.setImage(UIImage.Create(this, "contentbg-bestbottom.png"));
        img_bottombg.setFrame(H.CGRectMake((320 - 272) / 2, 253, 272, 173));
        vi_main.addSubview(img_bottombg);

        UIImageView img_topbg = new UIImageView(this);
        img_topbg.setImage(UIImage.Create(this, "contentbg-besttop.png"));
        img_topbg.setFrame(H.CGRectMake((320 - 272) / 2, 100, 272, 143));
        vi_main.addSubview(img_topbg);

        UIImageView img_smallbar = new UIImageView(this);
        img_smallbar.setImage(UIImage.Create(this, "headerbg-short.png"));
        img_smallbar.setFrame(H.CGRectMake(124, 56, 137, 25));
        vi_main.addSubview(img_smallbar);

        UIImageView img_bestlabelbg = new UIImageView(this);
        img_bestlabelbg.setImage(UIImage.Create(this, "labelbg-best.png"));
        img_bestlabelbg.setFrame(H.CGRectMake((320 - 245) / 2, 160, 245, 76));
        vi_main.addSubview(img_bestlabelbg);

        UIButton btn_exit = new UIButton(this);
        btn_exit.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        btn_exit.setBackgroundImage(UIImage.Create(this, "close.png"),
                "UIControlStateNormal");
        btn_exit.setTitleColor(Color.argb(255, 50, 79, 133),
                "UIControlStateNormal");
        btn_exit.setFrame(H.CGRectMake(266, 53, 32, 32));
        // Handlers are found by name: here, names ending in a colon go to methods taking the
        // UIButton, such as btn_exit_Click, and names without one go to the parameterless
        // btn_photo_Click and ShareClick.
        btn_exit.addTarget(this, "btn_exit_Click:");
        vi_main.addSubview(btn_exit);

        UIButton btn_photo = new UIButton(this);
        btn_photo.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        btn_photo.setBackgroundImage(UIImage.Create(this, "button-photo.png"),
                "UIControlStateNormal");
        btn_photo.setTitleColor(Color.argb(255, 50, 79, 133),
                "UIControlStateNormal");
        btn_photo.setFrame(H.CGRectMake(20, 54, 34, 29));
        btn_photo.addTarget(this, "btn_photo_Click");
        vi_main.addSubview(btn_photo);

        UIButton btn_social = new UIButton(this);
        btn_social.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        btn_social.setBackgroundImage(UIImage.Create(this, "button-social.png"),
                "UIControlStateNormal");
        btn_social.setTitleColor(Color.argb(255, 50, 79, 133),
                "UIControlStateNormal");
        btn_social.setFrame(H.CGRectMake(55, 54, 66, 29));
        btn_social.addTarget(this, "ShareClick");
        vi_main.addSubview(btn_social);

        UIButton btn_rating = new UIButton(this);
        btn_rating.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        btn_rating.setBackgroundImage(UIImage.Create(this, "button-rating.png"),
                "UIControlStateNormal");
        btn_rating.setTitleColor(Color.argb(255, 50, 79, 133),
                "UIControlStateNormal");
        btn_rating.setFrame(H.CGRectMake(28, 259, 263, 81));
        btn_rating.addTarget(this, "btn_rating_Click:");
        vi_main.addSubview(btn_rating);

        UIButton btn_classic = new UIButton(this);
        btn_classic.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        btn_classic.setBackgroundImage(UIImage.Create(this, "button-klasik.png"),
                "UIControlStateNormal");
        btn_classic.setTitleColor(Color.argb(255, 50, 79, 133),
                "UIControlStateNormal");
        btn_classic.setFrame(H.CGRectMake(28, 345, 87, 71));
        btn_classic.addTarget(this, "btn_classic_Click:");
        vi_main.addSubview(btn_classic);

        UIButton btn_rasyonel = new UIButton(this);
        btn_rasyonel.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        btn_rasyonel.setBackgroundImage(UIImage.Create(this, "button-rasyonel.png"),
                "UIControlStateNormal");
        btn_rasyonel.setTitleColor(Color.argb(255, 50, 79, 133),
                "UIControlStateNormal");
        btn_rasyonel.setFrame(H.CGRectMake(115, 345, 87, 71));
        btn_rasyonel.addTarget(this, "btn_rasyonel_Click:");
        vi_main.addSubview(btn_rasyonel);

        UIButton btn_idealist = new UIButton(this);
        btn_idealist.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        btn_idealist.setBackgroundImage(UIImage.Create(this, "button-idealist.png"),
                "UIControlStateNormal");
        btn_idealist.setTitleColor(Color.argb(255, 50, 79, 133),
                "UIControlStateNormal");
        btn_idealist.setFrame(H.CGRectMake(203, 345, 87, 71));
        btn_idealist.addTarget(this, "btn_idealist_Click:");
        vi_main.addSubview(btn_idealist);

        lbl_header = new UILabel(this);
        lbl_header.setTextAlignment(1);
        // Same frame as the short header bar image at 159, so the localized caption sits on that
        // bar.
        lbl_header.setFrame(H.CGRectMake(124, 56, 137, 25));
        // Labels start empty; SetLocalization fills the captions and ParseBestResponse fills the
        // player values.
        lbl_header.setText("");
        lbl_header.setBackgroundColor(Color.TRANSPARENT);
        lbl_header.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16));
        lbl_header.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_header);

        lbl_classic = new UILabel(this);
        lbl_classic.setTextAlignment(1);
        lbl_classic.setFrame(H.CGRectMake(33, 385, 77, 25));
        lbl_classic.setText("");
        lbl_classic.setBackgroundColor(Color.TRANSPARENT);
        lbl_classic.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 9));
        lbl_classic.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_classic);

        lbl_rational = new UILabel(this);
        lbl_rational.setTextAlignment(1);
        lbl_rational.setFrame(H.CGRectMake(121, 385, 77, 25));
        lbl_rational.setText("");
        lbl_rational.setBackgroundColor(Color.TRANSPARENT);
        lbl_rational.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 9));
        lbl_rational.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_rational);

        lbl_idealist = new UILabel(this);
        lbl_idealist.setTextAlignment(1);
        lbl_idealist.setFrame(H.CGRectMake(208, 385, 77, 25));
        lbl_idealist.setText("");
        lbl_idealist.setBackgroundColor(Color.TRANSPARENT);
        lbl_idealist.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 9));
        lbl_idealist.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_idealist);

        lbl_name = new UILabel(this);
        lbl_name.setTextAlignment(1);
        lbl_name.setFrame(H.CGRectMake((320 - 220) / 2, 104, 220, 35));
        lbl_name.setText("");
        lbl_name.setBackgroundColor(Color.TRANSPARENT);
        lbl_name.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 32));
        lbl_name.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_name);

        lbl_myrating = new UILabel(this);
        lbl_myrating.setTextAlignment(1);
        lbl_myrating.setFrame(H.CGRectMake(39, 174, 116, 40));
        lbl_myrating.setText("");
        lbl_myrating.setBackgroundColor(Color.TRANSPARENT);
        lbl_myrating.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 28));
        lbl_myrating.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_myrating);

        UIImageView img_crown = new UIImageView(this);
        img_crown.setImage(UIImage.Create(this, "kupa.png"));
        img_crown.setFrame(H.CGRectMake((320 - 23) / 2, 268, 23, 31));
        vi_main.addSubview(img_crown);

        lbl_btn_rating = new UILabel(this);
        lbl_btn_rating.setTextAlignment(1);
        lbl_btn_rating.setFrame(H.CGRectMake((320 - 244) / 2, 295, 244, 40));
        lbl_btn_rating.setText("");
        lbl_btn_rating.setBackgroundColor(Color.TRANSPARENT);
        lbl_btn_rating.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 22));
        // 0xffffffff is opaque white in ARGB, the same colour written as Color.argb(255, 255, 255,
        // 255) elsewhere; 0xff000000 below is opaque black.
        lbl_btn_rating.setTextColor(0xffffffff);
        vi_main.addSubview(lbl_btn_rating);

        lbl_myrank = new UILabel(this);
        lbl_myrank.setTextAlignment(1);
        lbl_myrank.setFrame(H.CGRectMake(163, 160, 116, 40));
        lbl_myrank.setText("");
        lbl_myrank.setBackgroundColor(Color.TRANSPARENT);
        lbl_myrank.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 24));
        lbl_myrank.setTextColor(0xffffffff);
        vi_main.addSubview(lbl_myrank);

        lbl_players_count = new UILabel(this);
        lbl_players_count.setTextAlignment(1);
        lbl_players_count.setFrame(H.CGRectMake(165, 198, 116, 24));
        lbl_players_count.setText("");
        lbl_players_count.setBackgroundColor(Color.TRANSPARENT);
        lbl_players_count.setFont(UIFont.fontWithName("TrebuchetMS", 16));
        lbl_players_count.setTextColor(0xff000000);
        vi_main.addSubview(lbl_players_count);

        lbl_mypercent = new UILabel(this);
        lbl_mypercent.setTextAlignment(1);
        lbl_mypercent.setFrame(H.CGRectMake((320 - 180) / 2, 137, 180, 18));
        lbl_mypercent.setText("");
        lbl_mypercent.setBackgroundColor(Color.TRANSPARENT);
        lbl_mypercent.setFont(UIFont.fontWithName("TrebuchetMS", 10));
        lbl_mypercent.setTextColor(0xff000000);
        vi_main.addSubview(lbl_mypercent);

        lbl_rating = new UILabel(this);
        lbl_rating.setTextAlignment(1);
        // x is (320 - 224) / 2 = 48 with width 100, mirroring lbl_rank at x 173 on the other side.
        lbl_rating.setFrame(H.CGRectMake((320 - 224) / 2, 221, 100, 15));
        lbl_rating.setText("");
        lbl_rating.setBackgroundColor(Color.TRANSPARENT);
        lbl_rating.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 9));
        lbl_rating.setTextColor(0xff000000);
        vi_main.addSubview(lbl_rating);

        lbl_rank = new UILabel(this);
        lbl_rank.setTextAlignment(1);
        lbl_rank.setFrame(H.CGRectMake(173, 221, 100, 15));
        lbl_rank.setText("");
        lbl_rank.setBackgroundColor(Color.TRANSPARENT);
        lbl_rank.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 9));
        lbl_rank.setTextColor(0xff000000);
        vi_main.addSubview(lbl_rank);
        this.setContentView(vi);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FirstInit();
        // Both run on every start, including on return from HighScoresView, so the captions are
        // reset, the loading HUD shows again and the data is fetched anew.
        GetBest();
    }

    //
    // Init
    //

    void FirstInit() {

        // The nickname comes from the global value store under "k_nick", not from the server
        // reply.
        lbl_name.setText(H.m_readGlobalValue("k_nick"));

        SetLocalization();
    }

    void SetLocalization() {
        // Each caption is looked up by key for the current language and then upper-cased through
        // H.upperCaseForLang.
        lbl_header.setText(H.upperCaseForLang(H.m_readStringValue(this, "highscore_pick_header")));

        lbl_rating.setText(H.upperCaseForLang(H.m_readStringValue(this, "general_rating")));
        lbl_rank.setText(H.upperCaseForLang(H.m_readStringValue(this, "best_rank")));
        lbl_btn_rating.setText(H.upperCaseForLang(H.m_readStringValue(this, "general_rating")));
        lbl_classic.setText(H.upperCaseForLang(H.m_readStringValue(this, "general_txt_h_blue")));
        lbl_rational.setText(H.upperCaseForLang(H.m_readStringValue(this, "general_txt_h_green")));
        lbl_idealist.setText(H.upperCaseForLang(H.m_readStringValue(this, "general_txt_h_red")));

    }

    void GoBack() {

        finish();

    }

    // Get Best
    void GetBest() {
        // The HUD is shown before the request, and both GetBestFinished and GetBestFailed hide it,
        // so every outcome must reach one of them.
        StyleSheet.myStyleSheet().ShowHud(H.m_readStringValue(this, "pop_loading"), this);
        CreateBestRequest();
    }

    void CreateBestRequest() {

        RequestParameters requestParameters = new RequestParameters();
        // Requests gamemode 0. The didFinish and didFail strings name the callbacks below, and me
        // is the object they are invoked on.
        requestParameters.url = H.F("high.php?gamemode=0&");
        requestParameters.type = 2;
        requestParameters.didFinish = "GetBestFinished:";
        requestParameters.didFail = "GetBestFailed:";
        requestParameters.isAsynchronous = true;
        requestParameters.me = this;

        RequestManager MyRequestMan = new RequestManager();

        MyRequestMan.MakeRequest(requestParameters);
    }

    /**
     * Switches to the UI thread because the HUD and labels are views and must only be touched from
     * the main thread.
     */
    public void GetBestFinished(final ASIHTTPRequest _request) {
        // UI Settings must be done on main thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StyleSheet.myStyleSheet().HideHud();
                ParseBestResponse(_request.responseString);
            }

        });

    }

    public void GetBestFailed(ASIHTTPRequest request) {
        // UI Settings must be done on main thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StyleSheet.myStyleSheet().HideHud();

                // On failure no message is shown; the screen simply closes.
                GoBack();
            }

        });

    }

    /**
     * Only the last line of the reply is used, split on "|" into rank and rating; for "1234|1500",
     * the rating label shows 1500 and the rank label shows H.FormatMe("1234"). Any exception, such
     * as a line without "|" or a non-numeric count, ends parsing silently: labels set before the
     * failure keep their new text and the rest stay as they were.
     */
    void ParseBestResponse(String resp) {
        try {
            // String.split drops trailing empty strings, so a reply ending in a newline still
            // leaves the player's line last.
            playerArray = resp.split("\n");

            lbl_myrating.setText(playerArray[playerArray.length - 1].split("\\|")[1]);
            lbl_myrank.setText(H.FormatMe(playerArray[playerArray.length - 1].split("\\|")[0]));

            // Any "." from H.FormatMe is turned into ",", so the rank always shows comma grouping;
            // the percent step relies on this when it strips commas.
            lbl_myrank.setText(lbl_myrank.getText().toString().replace(".", ","));

            lbl_players_count.setText(H.m_readGlobalValue("RegisteredPlayersCount"));

            // Commas are removed from both values before dividing, and the result is truncated.
            // Rank 1,234 of 10,000 players gives 12.34, shown as 12. The division is done in
            // doubles, so a count of 0 does not throw: it gives Infinity, which the cast turns
            // into Integer.MAX_VALUE, capped to 100 below.
            int topPercent = (int) ((Double.parseDouble(lbl_myrank.getText().toString().replace(",",
                    ""))) / (Double.parseDouble(((String) lbl_players_count.getText()).replace(",", "")))
                    * 100);

            // A rank above the stored player count would give more than 100 percent, so the value
            // is clamped.
            if (topPercent > 100) {
                topPercent = 100;
            }

            lbl_mypercent.setText(H.upperCaseForLang(String.format(H.m_readStringValue(this, "best_toppercent"),
                    topPercent)));

        } catch (Exception exp) {
        }
    }

    /**
     * Take photo from the screen
     */
    public void btn_photo_Click() throws Exception {
        SoundManager.mySoundManager(this).performSelector("playGrab");
        UIView vi = new UIView(this);
        vi.setBackgroundColor(UIColor.whiteColor());
        screenshot();
    }

    public void ShareClick() throws PackageManager.NameNotFoundException, Exception {
        // The shared text is the app's package name followed by the header caption.
        H.Share(this, getPackageManager().getPackageInfo(getPackageName(), 0).packageName + " "
                + lbl_header.getText().toString());
    }

    /**
     * Handle close button interaction
     */
    public void btn_exit_Click(UIButton b) {
        SoundManager.mySoundManager(this).performSelector("playBacwardSwish");

        Bundle bundle = new Bundle();
        bundle.putString("Click", "Close Button");
        // The analytics event is logged before finish, while the activity is still alive.
        firebase.getFirebaseAnalytics().logEvent("click_closebutton", bundle);

        finish();
    }

    /**
     * Handle rating type button click
     */
    public void btn_rating_Click(UIButton b) {

        SoundManager.mySoundManager(this).performSelector("playForwardSwish");

        // The same type is written to the global "gameType" value and passed as the "type" extra.
        // The other category buttons use "1", "2" and "3" in the same way.
        String type = "0";
        H.m_setGlobalValue("gameType", type);

        Intent requestIntent = new Intent(this, HighScoresView.class);
        requestIntent.putExtra("type", type);

        startActivity(requestIntent);
    }

    /**
     * Handle classic type button click
     */
    public void btn_classic_Click(UIButton b) {
        SoundManager.mySoundManager(this).performSelector("playForwardSwish");

        String type = "1";
        H.m_setGlobalValue("gameType", type);

        Intent requestIntent = new Intent(this, HighScoresView.class);
        requestIntent.putExtra("type", type);

        startActivity(requestIntent);
    }

    /**
     * Handle Rasyonel type button click
     */
    public void btn_rasyonel_Click(UIButton b) {
        SoundManager.mySoundManager(this).performSelector("playForwardSwish");

        String type = "2";
       H.m_setGlobalValue("gameType", type);

        Intent requestIntent = new Intent(this, HighScoresView.class);
        requestIntent.putExtra("type", type);

        startActivity(requestIntent);
    }

    /**
     * Handle idealist type button click
     */
    public void btn_idealist_Click(UIButton b) {
        SoundManager.mySoundManager(this).performSelector("playForwardSwish");

        String type = "3";
        H.m_setGlobalValue("gameType", type);

        Intent requestIntent = new Intent(this, HighScoresView.class);
        requestIntent.putExtra("type", type);

        startActivity(requestIntent);
    }
}
