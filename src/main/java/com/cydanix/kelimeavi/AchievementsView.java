/*
 * Shows the player's achievements as a grid of tiles in a fixed 320x480 layout, with the chosen
 * tile's name and description shown below the grid. onCreate builds the static frame, labels and
 * buttons. Each onStart clears the old tiles and sends a profile request behind a loading HUD.
 * When the reply arrives, tiles are built from Achievement's list, laid out in the scroll view,
 * and the first one is selected; a failed request or any error while building closes the screen.
 * Tile positions and button tags both skip achievement index 2, and SetActiveAchievement maps them
 * back.
 */
package com.cydanix.kelimeavi;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIButton;
import com.cydanix.UIKit.UIFont;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;
import com.cydanix.UIKit.UILabel;
import com.cydanix.UIKit.UIScrollView;
import com.cydanix.UIKit.UIView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AchievementsView extends FugoScene {
    public UILabel lbl_achHeader;
    public UILabel lbl_achDescHeader;
    public UILabel lbl_achDescDescription;
    public UILabel lbl_header;
    public UIView vi_main;

    public UIScrollView sv_ach;
    /**
     * Tiles in display order: position k holds achievement k for k below 2 and achievement k+1
     * otherwise, and k also equals the tag of that tile's button.
     */
    ArrayList<UIView> achViews = new ArrayList<UIView>();

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("Screen", "Achievements");
        // Logs a screen event each time the activity is created, not on each start.
        application.getFirebaseAnalytics().logEvent("screen_achievements", bundle);

        view = new UIView(this).setFrame(
                true, H.CGRectMake(0, 0, 320, 480));

        vi_main = new UIView(this);
        vi_main.setFrame(true, H.CGRectMake(0, 0, 320, 480));
        vi_main.setBackgroundColor(Color.argb(0, 0, 0, 0));
        view.addSubview(vi_main);

        UIImageView popupImageView = new UIImageView(this);
        popupImageView.setFrame(H.CGRectMake(0, 0, 320, 480));
        popupImageView.setImage(UIImage.Create(this,"popup-full.png"));
        vi_main.addSubview(popupImageView);

        UIImageView headerImageView = new UIImageView(this);
        headerImageView.setImage(UIImage.Create(this, "headerbg-short.png"));
        headerImageView.setFrame(H.CGRectMake(124, 25, 137, 25));
        vi_main.addSubview(headerImageView);

        UIImageView contentImageView = new UIImageView(this);
        contentImageView.setImage(UIImage.Create(this, "contentbg-highscores.png"));
        contentImageView.setFrame(H.CGRectMake(24, 65, 272, 360));
        vi_main.addSubview(contentImageView);

        UIImageView bottomImageView = new UIImageView(this);
        bottomImageView.setImage(UIImage.Create(this, "bottom-achievements.png"));
        bottomImageView.setFrame(H.CGRectMake(24, 410, 272, 45));
        vi_main.addSubview(bottomImageView);


        // The tiles and lbl_achHeader go into this scroll view and scroll together, while the
        // description labels sit on vi_main and stay fixed.
        sv_ach = new UIScrollView(this, H.CGRectMake(0,0,320,480), true);
        sv_ach.setFrame(H.CGRectMake(25, 67, 270, 344));
        vi_main.addSubview(sv_ach);

        lbl_achHeader = new UILabel(this);
        lbl_achHeader.setTextAlignment(1);
        lbl_achHeader.setFrame(H.CGRectMake(15,5,240,21));
        lbl_achHeader.setText("");
        lbl_achHeader.setBackgroundColor(Color.TRANSPARENT);
        lbl_achHeader.setFont(UIFont.fontWithName("TrebuchetMS-Bold",12));
        lbl_achHeader.setTextColor(Color.argb(255,255,255,255));
        sv_ach.addSubview(lbl_achHeader);

        lbl_achDescHeader = new UILabel(this);
        lbl_achDescHeader.setTextAlignment(1);
        lbl_achDescHeader.setFrame(H.CGRectMake(40,416,240,21));
        lbl_achDescHeader.setText("");
        lbl_achDescHeader.setBackgroundColor(Color.TRANSPARENT);
        lbl_achDescHeader.setFont(UIFont.fontWithName("TrebuchetMS-Bold",16));
        lbl_achDescHeader.setTextColor(Color.argb(255,255,255,255));
        vi_main.addSubview(lbl_achDescHeader);

        lbl_header = new UILabel(this);
        lbl_header.setTextAlignment(1);
        lbl_header.setFrame(H.CGRectMake(124,24,137,25));
        lbl_header.setText("");
        lbl_header.setBackgroundColor(Color.TRANSPARENT);
        lbl_header.setFont(UIFont.fontWithName("TrebuchetMS-Bold",16));
        lbl_header.setTextColor(Color.argb(255,255,255,255));
        vi_main.addSubview(lbl_header);

        lbl_achDescDescription = new UILabel(this);
        lbl_achDescDescription.setTextAlignment(1);
        lbl_achDescDescription.setFrame(H.CGRectMake(39,432,240,21));
        lbl_achDescDescription.setText("");
        lbl_achDescDescription.setBackgroundColor(Color.TRANSPARENT);
        lbl_achDescDescription.setFont(UIFont.fontWithName("TrebuchetMS",10));
        lbl_achDescDescription.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_achDescDescription);


        UIButton btn_exit = new UIButton(this);
        btn_exit.setFont(UIFont.fontWithName("Helvetica-Bold",15));
        btn_exit.setBackgroundImage(UIImage.Create(this, "close.png") , "UIControlStateNormal");
        btn_exit.setTitleColor(Color.argb(255,50,79,133) , "UIControlStateNormal");
        btn_exit.setFrame(H.CGRectMake(269, 20, 32, 32));
        // Handlers are passed by method name; names with a trailing colon are used for handlers
        // that take the clicked button, as btn_photo_Click and btn_ach_Click do.
        btn_exit.addTarget(this, "btn_exit_Click");
        vi_main.addSubview(btn_exit);

        UIButton btn_share = new UIButton(this);
        btn_share.setFont(UIFont.fontWithName("Helvetica-Bold",15));
        btn_share.setBackgroundImage(UIImage.Create(this, "button-social.png"), "UIControlStateNormal");
        btn_share.setTitleColor(Color.argb(255,50,79,133) , "UIControlStateNormal");
        btn_share.setFrame(H.CGRectMake(55, 23, 66, 29));
        btn_share.addTarget(this, "ShareClick");
        vi_main.addSubview(btn_share);

        UIButton btn_photo = new UIButton(this);
        btn_photo.setFont(UIFont.fontWithName("Helvetica-Bold",15));
        btn_photo.setBackgroundImage(UIImage.Create(this, "button-photo.png"), "UIControlStateNormal");
        btn_photo.setTitleColor(Color.argb(255,50,79,133) , "UIControlStateNormal");
        btn_photo.setFrame(H.CGRectMake(20, 23, 34, 29));
        btn_photo.addTarget(this, "btn_photo_Click:");
        vi_main.addSubview(btn_photo);

        setContentView(view);
    }

    @Override protected void onStart()
    {
        super.onStart();
        // Runs on every start, including a return from another screen, so the profile is requested
        // and the tiles are rebuilt each time.
        viewDidLoad();
    }

    void viewDidLoad(){
        GetProfile();
        SetLocalization();
        // Starts an empty tile list on every start, taking the last start's tiles off the scroll
        // view. Tiles are filled only when the profile response arrives.
        if (achViews != null)
            for (UIView tile : achViews)
                sv_ach.contentView.removeView(tile);
        achViews = new ArrayList<UIView>();
    }

    void SetLocalization(){
        lbl_header.setText(H.upperCaseForLang(H.m_readStringValue(this,"profile_txt_achivements")));
    }

    void GoBack(){
        finish();
    }
    void GetProfile(){

        // The HUD stays up until one of the two profile callbacks hides it.
        StyleSheet.myStyleSheet().ShowHud(H.m_readStringValue(this, "pop_loading"), this);
        CreateProfileRequest();
    }

    public void CreateProfileRequest(){
        RequestParameters params = new RequestParameters();

        // When the game type is "HI", the profile of the nick stored in "p_friensNick" is
        // requested with type 2; any other value asks for the player's own profile with type 3.
        if(H.m_readGlobalValue("globalGameType").equals("HI")){
            params.type = 2;
            params.url = H.F("getProfile.php?nick=%@&", H.m_readGlobalValue("p_friensNick"));
        }
        else{
            params.type = 3;
            params.url = "getProfile.php?";
        }

        params.didFinish = "CheckProfileFinished:";
        params.didFail = "CheckProfileFailed:";
        params.isAsynchronous = true;
        params.me = this;
        RequestManager requestManager = new RequestManager();
        requestManager.MakeRequest(params);
    }

    public void CheckProfileFinished(final ASIHTTPRequest request){
        // Posted to the UI thread because Android views may only be changed there, and this
        // request is asynchronous.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StyleSheet.myStyleSheet().HideHud();
                ParseProfileResponse(request.responseString);
            }
        });

    }

    public void CheckProfileFailed(ASIHTTPRequest _request){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StyleSheet.myStyleSheet().HideHud();
                // On failure the screen closes rather than showing an empty grid.
                finish();
            }
        });
    }

    void ParseProfileResponse(String response){
        try {
            // Tiles are built from Achievement's in-memory list and then placed. If no tile
            // exists, selecting tile 0 throws, and the catch below closes the screen.
            CreateAchievementViewsForIphone();
            PutAchievementsViewForIphone();
            // Fills the localized header format with the earned count, the total number of
            // achievements and the total points.
            lbl_achHeader.setText( H.F(H.m_readStringValue(this, "profile_ach_txt_leftachivemnts"),AchievementManager.myAchievementManager().EarnAchNumber() , Achievement.getAllAchievements().size(),Achievement.TotalPoint() ));
        }
        catch(Exception e){
            // Any exception while building tiles or setting the header, such as a bad index,
            // closes the screen.
            finish();
        }

    }

    String FormatMe(String x){
        // "-" passes through unchanged; any other value must parse as a double or a
        // NumberFormatException is thrown. For example, "1234567.891" becomes "1,234,567.891" and
        // "2.50" becomes "2.5", with separators following the default locale.
        if (x.equals("-") ){
            return "-";
        }

        DecimalFormat decimalFormat = new DecimalFormat("#,##0.###");
        return decimalFormat.format(Double.parseDouble(x));
    }

/*-------Achivements Engine ---------*/
    // Builds one tile per achievement, skipping the achievement at index 2
    void CreateAchievementViewsForIphone(){
        for(int i=0; i<Achievement.getAllAchievements().size() ;i++){
            if (i == 2){
                continue;
            }

            //View Configuration
            Achievement ach = Achievement.getAllAchievements().get(i);
            UIView backgroundView = new UIView(this);
            // Each tile is a 73x73 view whose first child is the background image.
            // SetActiveAchievement reaches that image through getChildAt(0), so it must stay the
            // first subview added.
            backgroundView.setFrame(H.CGRectMake(0,0,73,73));

            UIImageView backgroundImage = new UIImageView(this);
            backgroundImage.setFrame(H.CGRectMake(0,0,73,73));
            backgroundView.addSubview(backgroundImage);

            // A one-time achievement shows only its picture or a plain placeholder. Other
            // achievements show a placeholder plus their percent while they are incomplete.
            if (ach.isOneTime() ){

                UIImageView achievementImageView = new UIImageView(this);
                achievementImageView.setFrame(H.CGRectMake(11, 11, 51, 51));

                if (ach.isComplete()){
                    // A completed achievement uses the small variant of its image name: every
                    // "achievement" becomes "achievementsmall", so "achievement5" turns into
                    // "achievementsmall5".
                    achievementImageView.setImage(UIImage.Create(this, ach.imageName.replace("achievement","achievementsmall")));
                }
                else{
                    achievementImageView.setImage(UIImage.Create(this,"secretachievement-simple"));
                }

                backgroundView.addSubview(achievementImageView);

            }
            else{
                UIImageView achievementImageView = new UIImageView(this);
                achievementImageView.setFrame(H.CGRectMake(11, 11, 51, 51));

                if (ach.isComplete()){
                    achievementImageView.setImage(UIImage.Create(this, ach.imageName.replace("achievement","achievementsmall")));
                    backgroundView.addSubview(achievementImageView);
                }
                else{
                    UIImageView secretImageView = new UIImageView(this);
                    secretImageView.setFrame(H.CGRectMake(11, 11, 51, 51));
                    secretImageView.setImage(UIImage.Create(this,"secretachievement-advanced"));

                    UILabel percentLabel = new UILabel(this);
                    percentLabel.setFrame( H.CGRectMake(11, 39, 51, 21));
                    percentLabel.setFont(UIFont.fontWithName("BD_Cartoon_Shout", 12));
                    percentLabel.setBackgroundColor(Color.TRANSPARENT);
                    percentLabel.setTextAlignment(1);
                    percentLabel.setText(H.F("%%%d",ach.percentComplete()));
                    percentLabel.setTextColor((UIColor.hexColor("FBE87E")));

                    backgroundView.addSubview(secretImageView);
                    backgroundView.addSubview(percentLabel);
                }

            }

            UILabel pointsLabel = new UILabel(this);
            pointsLabel.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 8));
            pointsLabel.setBackgroundColor(UIColor.clearColor());
            pointsLabel.setTextColor(Color.BLACK);
            pointsLabel.setTextAlignment(1);

            pointsLabel.setText(H.F(H.m_readStringValue(this, "profile_ach_txt_pts"), ach.point));
            pointsLabel.setFrame(H.CGRectMake(18,56,37,21));
            backgroundView.addSubview(pointsLabel);

            // A transparent button over the picture area receives taps for the tile.
            UIButton button = new UIButton(this);
            button.setFrame(H.CGRectMake(11,11,51,51));

            // The tag equals the tile's position in achViews. Because index 2 is skipped,
            // achievement 3 sits at position 2, hence i-1.
            if (i < 2){
                button.setTag(i);
            }
            else{
                button.setTag(i-1);
            }

            button.setBackgroundColor(UIColor.clearColor());
            button.addTarget(this, "btn_ach_Click:");
            backgroundView.addSubview(button);

            achViews.add(backgroundView);
        }
    }
    /**
     * Returns the bitmap when the drawable is a BitmapDrawable. Any other type, or null, raises an
     * exception that is caught here, and null is returned.
     */
    public Bitmap getBitmapFromDrawable(Drawable drawable){

        try {
            return ((BitmapDrawable) drawable).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    void PutAchievementsViewForIphone(){

        for (int i=0; i<achViews.size() ;i++){
            UIView _view = achViews.get(i);

            // Places five tiles per row at 50-point steps, with rows 65 apart starting at y 20, so
            // tile 7 lands at x 100, y 85. The 73-point tiles are wider than the step and overlap
            // their neighbours.
            _view.setFrame( H.CGRectMake( (i%5)*50 ,(i/5)*65 + 20 ,73, 73));
            sv_ach.addSubview(_view);
        }
        // Selects the first tile so the description labels show text right away.
        SetActiveAchievement(0);
    }
    public void btn_photo_Click(UIButton clickedButton) throws Exception {
        SoundManager.mySoundManager(this).performSelector("playGrab");

        UIView backgroundView = new UIView(this);
        backgroundView.setBackgroundColor(UIColor.whiteColor());

        screenshot();
    }
    public void ShareClick() throws PackageManager.NameNotFoundException, Exception {
        // Shares the app name followed by the localized header text.
        H.Share(this, H.m_readStringValue(this, "app_name") + " " + lbl_header.getText().toString() );
    }
    public void btn_exit_Click(){
        SoundManager.mySoundManager(this).performSelector("playBacwardSwish");

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        Bundle bundle = new Bundle();
        bundle.putString("Click", "Close Button");
        application.getFirebaseAnalytics().logEvent("click_closebutton", bundle);

        finish();
    }
    public void btn_ach_Click(UIButton clickedButton){
        // The tag is the tile's position in achViews and is passed straight to
        // SetActiveAchievement.
        int tag = clickedButton.tag;
        SetActiveAchievement(tag);
    }

    int lastIndex, lastButtonIndex;
    /**
     * Clears the highlight from the previously chosen tile, then highlights tile aIndex and shows
     * its achievement's name and description. lastButtonIndex starts at 0, so the first call
     * clears tile 0 before highlighting it.
     */
    public void SetActiveAchievement(int aIndex){


        // Errors while clearing the old highlight, such as a stale index after the tiles were
        // rebuilt, are ignored so the new selection still happens.
        try{
            if (lastButtonIndex < 2) {
                Achievement backachievement = Achievement.getAllAchievements().get(lastButtonIndex);
            }
            else {
                Achievement backachievement = Achievement.getAllAchievements().get(lastButtonIndex - 1);
            }

            UIView view = achViews.get(lastButtonIndex);
            ((UIImageView)view.getChildAt(0)).setImage(UIImage.Create(this, ""));
        }
        catch (Exception e){

        }


        // Button tags skip achievement index 2, so tags from 2 on map to the next achievement
        Achievement achievement = aIndex < 2 ? Achievement.getAllAchievements().get(aIndex) : Achievement.getAllAchievements().get(aIndex + 1);
        UIView currentView = achViews.get(aIndex);

        // Recorded so that the next call knows which tile's highlight to clear.
        lastButtonIndex = aIndex;

        ((UIImageView)currentView.getChildAt(0)).setImage(UIImage.Create(this, "highlight-achievement"));
        lbl_achDescHeader.setText(achievement.name);
        lbl_achDescDescription.setText(achievement.description);
    }

}
