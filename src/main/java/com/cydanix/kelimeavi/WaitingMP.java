/*
 * Multiplayer lobby popup shown over a FugoScene: it builds a fixed 320 by 480 layout with a
 * header, a time label, a join button, a description box and three game-type buttons, then
 * restores the last chosen type. Choosing a type sets GameManager.currentManager.gameType, the
 * "gameType" and "mp_gametype" global values, the title colors of the three buttons, the type
 * strip image, the description text and the scene's trackedName, all kept in step. Joining starts
 * the game on the hosting GameView and logs Firebase Analytics events, while closing finishes the
 * hosting activity.
 */
package com.cydanix.kelimeavi;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.cydanix.UIKit.UIWaitingView;

@SuppressLint("NewApi")
public class WaitingMP extends UIWaitingView {

    /**
     * Container for every control; it sits inside view, which is the one child added to this
     * waiting view.
     */
    public UIView vi_main;
    public UIImageView iv_gameType;
    public UILabel lbl_header;
    public UILabel lbl_time;
    public UILabel lbl_timeDescription;
    public UILabel lbl_description;
    public UIButton btn_klasik;
    public UIButton btn_rasyonel;
    public UIButton btn_ideaist;
    public UIButton btn_joinGame;
    
    /**
     * This class only ever sets it to false, in InitView.
     */
    public Boolean isReadytoDestroy;
    
    public UIView view;

    /**
     * Application object used for every analytics event logged here; it is assigned in the
     * constructor after InitView has run.
     */
    AnalyticsApplication firebase;
    
    public WaitingMP(Context context) {
        super(context);
        // delegate must be assigned before InitView, because every view built there is created
        // with it; a context that is not a FugoScene throws ClassCastException here, and an
        // application that is not an AnalyticsApplication throws below.
        delegate = (FugoScene) context;
        InitView();

        firebase = ((AnalyticsApplication)delegate.getApplication());
        Bundle bundle = new Bundle();
        bundle.putString("Screen", "Lobby");
        // Logs the lobby screen event once per construction.
        firebase.getFirebaseAnalytics().logEvent("screen_lobby", bundle);
    }

    @SuppressLint("NewApi") public void InitView() {

        // All frames live in a 320 by 480 point space and are given to H.CGRectMake as x, y, width
        // and height.
        this.view = (UIView) new UIView(delegate).setFrame(H.CGRectMake(0, 0, 320, 480));

        vi_main = new UIView(delegate);
        vi_main.setFrame(H.CGRectMake(0, 0, 320, 480));
        vi_main.setBackgroundColor(Color.TRANSPARENT);
        this.view.addSubview(vi_main);

        UIImageView iv_back = new UIImageView(delegate);
        iv_back.setImage(UIImage.Create(delegate, "popup-gametype.png"));
        // Backdrop panel spanning y 96 to 396 behind the header, time, join button and type
        // selector.
        iv_back.setFrame(H.CGRectMake(6, 96, 308, 300));
        vi_main.addSubview(iv_back);

        UIImageView iv_descriptionBack = new UIImageView(delegate);
        iv_descriptionBack.setImage(UIImage.Create(delegate, "contentbg-waiting.png"));
        iv_descriptionBack.setFrame(H.CGRectMake(24, 151, 272, 92));
        vi_main.addSubview(iv_descriptionBack);

        UIImageView iv_gametypeholder = new UIImageView(delegate);
        iv_gametypeholder.setImage(UIImage.Create(delegate, "headerbg-short.png"));
        iv_gametypeholder.setFrame(H.CGRectMake(26, 115, 237, 25));
        vi_main.addSubview(iv_gametypeholder);

        lbl_header = new UILabel(delegate);
        lbl_header.setTextAlignment(1);
        lbl_header.setFrame(H.CGRectMake(29, 115, 230, 25));
        // This class never sets text on lbl_header, lbl_time or lbl_timeDescription after these
        // empty starts.
        lbl_header.setText("");
        lbl_header.setBackgroundColor(Color.TRANSPARENT);
        lbl_header.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16));
        lbl_header.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_header);

        lbl_time = new UILabel(delegate);
        lbl_time.setTextAlignment(1);
        lbl_time.setFrame(H.CGRectMake(110, 145, 100, 80));
        lbl_time.setText("");
        lbl_time.setBackgroundColor(Color.TRANSPARENT);
        lbl_time.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 70));
        lbl_time.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_time);

        lbl_timeDescription = new UILabel(delegate);
        lbl_timeDescription.setTextAlignment(1);
        lbl_timeDescription.setFrame(H.CGRectMake(50, 217, 220, 21));
        lbl_timeDescription.setText("");
        lbl_timeDescription.setBackgroundColor(Color.TRANSPARENT);
        lbl_timeDescription.setFont(UIFont.fontWithName("TrebuchetMS", 15));
        lbl_timeDescription.setTextColor(Color.argb(255, 0, 0, 0));
        vi_main.addSubview(lbl_timeDescription);
        
        btn_joinGame = new UIButton(delegate);
        btn_joinGame.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 20));
        btn_joinGame.setBackgroundImage(UIImage.Create(delegate, "button-outer.png"), "UIControlStateNormal");
        btn_joinGame.setTitleColor(Color.argb(255, 0, 0, 0), "UIControlStateNormal");
        btn_joinGame.setFrame(H.CGRectMake(17, 243, 286, 54));
        // Targets are method names given as strings and match the handlers below; the name with a
        // trailing colon is the handler that takes the UIButton as sender.
        btn_joinGame.addTarget(this, "btn_joinGame_Click");
        vi_main.addSubview(btn_joinGame);

        lbl_description = new UILabel(delegate);
        lbl_description.setTextAlignment(1);
        lbl_description.setFrame(H.CGRectMake(31, 328, 260, 50));
        lbl_description.setText("");
        lbl_description.setTextColor(Color.BLACK);
        lbl_description.setBackgroundColor(Color.TRANSPARENT);
        lbl_description.linecount = 2;
        lbl_description.setFont(UIFont.fontWithName("TrebuchetMS", 13));
        vi_main.addSubview(lbl_description);
        
        UIImageView iv_description = new UIImageView(delegate);
        iv_description.setImage(UIImage.Create(delegate, "contentbg-gametypenew.png"));
        iv_description.setFrame(H.CGRectMake(24, 307, 272, 70));
        vi_main.addSubview(iv_description);

        iv_gameType = new UIImageView(delegate);
        iv_gameType.setImage(UIImage.Create(delegate, "gametype-green.png"));
        // Its frame, y 291 to 336, holds the three type buttons at y 297 to 329, and its image is
        // swapped per type to mark the current choice.
        iv_gameType.setFrame(H.CGRectMake(18, 291, 285, 45));
        vi_main.addSubview(iv_gameType);

        btn_klasik = new UIButton(delegate);
        btn_klasik.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 14));
        btn_klasik.setTitleColor(Color.argb(255, 0, 0, 0), "UIControlStateNormal");
        btn_klasik.setFrame(H.CGRectMake(26, 297, 86, 32));
        btn_klasik.addTarget(this, "btn_gameType_Click:");
        // Tags 10, 20 and 30 pick the switch case in btn_gameType_Click and, divided by 10, give
        // game types 1, 2 and 3.
        btn_klasik.tag = 10;
        vi_main.addSubview(btn_klasik);

        btn_rasyonel = new UIButton(delegate);
        btn_rasyonel.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 14));
        btn_rasyonel.setTitleColor(Color.argb(255, 255, 255, 255), "UIControlStateNormal");
        btn_rasyonel.setFrame(H.CGRectMake(117, 297, 90, 32));
        btn_rasyonel.addTarget(this, "btn_gameType_Click:");
        btn_rasyonel.tag = 20;
        vi_main.addSubview(btn_rasyonel);

        btn_ideaist = new UIButton(delegate);
        btn_ideaist.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 14));
        btn_ideaist.setTitleColor(Color.argb(255, 0, 0, 0), "UIControlStateNormal");
        btn_ideaist.setFrame(H.CGRectMake(209, 297, 86, 32));
        btn_ideaist.addTarget(this, "btn_gameType_Click:");
        btn_ideaist.tag = 30;
        vi_main.addSubview(btn_ideaist);

        UIButton btn_closeBtn = new UIButton(delegate);
        btn_closeBtn.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        btn_closeBtn.setBackgroundImage(UIImage.Create(delegate, "close.png"), "UIControlStateNormal");
        btn_closeBtn.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
        btn_closeBtn.setFrame(H.CGRectMake(264, 112, 32, 32));
        btn_closeBtn.addTarget(this, "btn_Exit_Click");
        vi_main.addSubview(btn_closeBtn);
        
        isReadytoDestroy = false;

        addView(this.view);

        // Set only after the view tree has been attached with addView.
        isVisiable = true;

        // SetLocalization must run before SetFirstInit: it fills lbl_description with the blue
        // text, which SetFirstInit then replaces with the text of the restored type.
        SetLocalization();
        SetFirstInit();
    }

    void SetLocalization() {
        btn_klasik.setText(H.m_readStringValue(delegate, "general_txt_h_blue"));
        btn_rasyonel.setText(H.m_readStringValue(delegate, "general_txt_h_green"));
        // Green titles of 13 or more characters drop to size 5 to fit the 90-wide button; shorter
        // ones keep size 14.
        if (H.m_readStringValue(delegate, "general_txt_h_green").length() >= 13)
            btn_rasyonel.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 5));
        btn_ideaist.setText(H.m_readStringValue(delegate, "general_txt_h_red"));
        lbl_description.setText(H.m_readStringValue(delegate, "general_txt_b_blue"));

    }

    void SetFirstInit() {
        // The stored choice is tested with contains, "3" before "2": a value holding "3" picks red
        // even if it also holds "2", and any value with neither, such as "1", falls back to blue.
        if (H.m_readGlobalValue("mp_gametype").toString().contains("3"))//Red
        {
            GameManager.currentManager.gameType = 3;
            btn_klasik.setTextColor(Color.BLACK);
            btn_rasyonel.setTextColor(Color.BLACK);
            btn_ideaist.setTextColor(Color.WHITE);
            // Writing gameType here lets the Achievement call below read the restored type.
            H.m_setGlobalValue("gameType", "3");
            iv_gameType.setImage(UIImage.Create(delegate, "gametype-red"));
            lbl_description.setText(H.m_readStringValue(delegate, "general_txt_b_red"));
            delegate.trackedName = "Idealist";
        } else if (H.m_readGlobalValue("mp_gametype").toString().contains("2"))//Green
        {
            GameManager.currentManager.gameType = 2;
            btn_klasik.setTextColor(Color.BLACK);
            btn_rasyonel.setTextColor(Color.WHITE);
            btn_ideaist.setTextColor(Color.BLACK);
            H.m_setGlobalValue("gameType", "2");
            iv_gameType.setImage(UIImage.Create(delegate, "gametype-green"));
            lbl_description.setText(H.m_readStringValue(delegate, "general_txt_b_green"));
            delegate.trackedName = "Rational";
        } else//Default Blue
        {
            GameManager.currentManager.gameType = 1;
            btn_klasik.setTextColor(Color.WHITE);
            btn_rasyonel.setTextColor(Color.BLACK);
            btn_ideaist.setTextColor(Color.BLACK);
            H.m_setGlobalValue("gameType", "1");
            iv_gameType.setImage(UIImage.Create(delegate, "gametype-blue"));
            lbl_description.setText(H.m_readStringValue(delegate, "general_txt_b_blue"));
            delegate.trackedName = "Classic";
        }

        // Reads gameType back from the global store, so it gets the value just written in
        // whichever branch ran.
        Achievement.SET("GameType", H.m_readGlobalValue("gameType"));
        Achievement.SET("GameMode", "MP");
    }
    
    public void btn_gameType_Click(UIButton sender) {
        // Writes the tag divided by 10, so tag 20 gives "2"; each case then writes the same value
        // again and also saves mp_gametype, which SetFirstInit reads to restore the choice when
        // the lobby next opens. A tag other than 10, 20 or 30 gets only this first write.
        H.m_setGlobalValue("gameType", Integer.toString(sender.tag / 10));
        switch (sender.tag) {
            case 10://Blue
                // Each case sets the same fields as the matching branch of SetFirstInit, so a
                // change to one must be made in both to keep the lobby consistent.
                GameManager.currentManager.gameType = 1;
                lbl_description.setText(H.m_readStringValue(delegate, "general_txt_b_blue"));
                btn_klasik.setTextColor(Color.WHITE);
                btn_rasyonel.setTextColor(Color.BLACK);
                btn_ideaist.setTextColor(Color.BLACK);
                H.m_setGlobalValue("gameType", "1");
                H.m_setGlobalValue("mp_gametype", "1");
                iv_gameType.setImage(UIImage.Create(delegate, "gametype-blue"));
                delegate.trackedName = "Classic";
                break;
            case 20://Green
                GameManager.currentManager.gameType = 2;
                btn_klasik.setTextColor(Color.BLACK);
                btn_rasyonel.setTextColor(Color.WHITE);
                btn_ideaist.setTextColor(Color.BLACK);
                H.m_setGlobalValue("gameType", "2");
                H.m_setGlobalValue("mp_gametype", "2");
                iv_gameType.setImage(UIImage.Create(delegate, "gametype-green"));
                lbl_description.setText(H.m_readStringValue(delegate, "general_txt_b_green"));
                delegate.trackedName = "Rational";
                break;
            case 30://Red
                GameManager.currentManager.gameType = 3;
                btn_klasik.setTextColor(Color.BLACK);
                btn_rasyonel.setTextColor(Color.BLACK);
                btn_ideaist.setTextColor(Color.WHITE);
                H.m_setGlobalValue("gameType", "3");
                H.m_setGlobalValue("mp_gametype", "3");
                iv_gameType.setImage(UIImage.Create(delegate, "gametype-red"));
                lbl_description.setText(H.m_readStringValue(delegate, "general_txt_b_red"));
                delegate.trackedName = "Idealist";
                break;
        }
    }

    @Override
    public void btn_Exit_Click() {
        // Hides the popup at once, then finishes the hosting activity, which leaves the lobby and
        // its scene.
        view.setHidden(true);
        delegate.finish();
    }

    public void btn_joinGame_Click() {
        H.myInstance.playSound(delegate, "startfugoo");
        // playCount grows once per join on the shared GameManager; the host must be a GameView,
        // since SetGamelbl and then gameStarted(null) are called on it and any other FugoScene
        // throws ClassCastException.
        GameManager.currentManager.playCount++;
        ((GameView) delegate).SetGamelbl();

        ((GameView) delegate).gameStarted(null);
        // Sets the achievement values again because the type may have changed since SetFirstInit
        // set them.
        Achievement.SET("GameType", H.m_readGlobalValue("gameType"));
        Achievement.SET("GameMode", "MP");

        Bundle bundle = new Bundle();
        bundle.putString("Click", "Join Game");
        firebase.getFirebaseAnalytics().logEvent("click_joingame", bundle);

        // One screen event per game type; a gameType outside 1 to 3 logs only the join click.
        if (GameManager.currentManager.gameType == 1){
            Bundle bundle_classic = new Bundle();
            bundle_classic.putString("Game Type", "Classic");
            firebase.getFirebaseAnalytics().logEvent("screen_game_classic", bundle_classic);
        }
        else if (GameManager.currentManager.gameType == 2){
            Bundle bundle_rational = new Bundle();
            bundle_rational.putString("Game Type", "Rational");
            firebase.getFirebaseAnalytics().logEvent("screen_game_rational", bundle_rational);
        }
        else if (GameManager.currentManager.gameType == 3){
            Bundle bundle_idealist = new Bundle();
            bundle_idealist.putString("Game Type", "Idealist");
            firebase.getFirebaseAnalytics().logEvent("screen_game_idealist", bundle_idealist);
        }
    }

}
