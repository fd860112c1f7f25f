/*
 * Builds the single-player setup panel, where the player picks one of three game types and one of
 * three round lengths before starting a game inside the hosting GameView. The constructor builds
 * the view tree, fills in localized text, then restores the last choices from global values. After
 * that, each button handler updates GameManager.currentManager, the global keys, the button
 * colours and the highlight images together, so the screen, the game manager and the stored
 * settings stay in step. Joining hands control to the host activity, which must be a GameView, and
 * records the chosen mode with Achievement.
 */
package com.cydanix.kelimeavi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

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
public class WaitingSP extends UIWaitingView{
    
/**
 * Root of the panel; InitView hangs every control on vi_main inside it, and this is the only view
 * passed to addView.
 */
public UIView view;
public UIView vi_main;

 // general
    public UILabel lbl_header;
    public UILabel lbl_description;
    public UIButton btn_joinGame;
    /**
     * Highlight strips behind the type and time buttons; the selected option is shown by swapping
     * the strip image and giving the chosen button a white title.
     */
    public UIImageView iv_gameType;
    public UIImageView iv_timeType;

    // game type
    public UIButton btn_klasik;
    public UIButton btn_rasyonel;
    public UIButton btn_ideaist;

    // duration
    public UIButton btn_doksan;
    public UIButton btn_yuzyirmi;
    public UIButton btn_limitsiz;
	
    public WaitingSP(Context context)
    {
	    
		super(context);
		// The context is cast to FugoScene and kept as delegate, so any other context type fails
		// here; every view and string below is created or read through it.
		delegate = (FugoScene)context;
		delegate.trackedName = "Single";
		// InitView must run after delegate is set, because every control it creates and every
		// string it reads goes through delegate.
		this.InitView();
    }
    
    @SuppressLint("NewApi")
	public void InitView() {
    	// All frames in this panel share one fixed 320 by 480 coordinate space with this root
    	// view.
    	view = (UIView) new UIView(delegate).setFrame(H.CGRectMake(0, 0, 320, 480));
    	
        vi_main = new UIView (delegate);
        vi_main.setFrame (H.CGRectMake(0, 0, 320, 480));
        vi_main.setBackgroundColor (Color.TRANSPARENT);
        view.addSubview (vi_main);

        UIImageView iv_backg = new UIImageView (delegate);
        iv_backg.setImage(UIImage.Create(delegate, "popup-gametype.png"));
        iv_backg.setFrame (H.CGRectMake(6, 90, 308, 250));
        vi_main.addSubview (iv_backg);

        UIImageView iv_headerbg = new UIImageView (delegate);
        iv_headerbg.setImage ((UIImage.Create(delegate, "headerbg-short.png")));
        iv_headerbg.setFrame (H.CGRectMake(25, 105, 237, 25));
        vi_main.addSubview (iv_headerbg);

        UIButton btn_exit = new UIButton (delegate);
        btn_exit.setFont (UIFont.fontWithName("Helvetica-Bold", 15.0));
        btn_exit.setBackgroundImage ( (UIImage.Create(delegate, "close.png")), "UIControlStateNormal");
        btn_exit.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
        btn_exit.setFrame(H.CGRectMake(268, 102, 32, 32));
        // The handler is named by a string, so renaming btn_Exit_Click means changing this string
        // too.
        btn_exit.addTarget(this, "btn_Exit_Click");
        vi_main.addSubview (btn_exit);

        lbl_header = new UILabel (delegate);
        lbl_header.setTextAlignment(1);
        lbl_header.setFrame(H.CGRectMake(28, 105, 230, 25));
        lbl_header.setText("");
        lbl_header.setBackgroundColor(Color.TRANSPARENT);
        lbl_header.setFont (UIFont.fontWithName("TrebuchetMS-Bold", 16.0));
        lbl_header.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_header);

        btn_joinGame = new UIButton (delegate);
        btn_joinGame.setFont (UIFont.fontWithName("TrebuchetMS-Bold", 20.0));
        btn_joinGame.setBackgroundImage ( (UIImage.Create(delegate, "button-outer.png")), "UIControlStateNormal");
        btn_joinGame.setTitleColor(Color.argb(255, 0, 0, 0), "UIControlStateNormal");
        btn_joinGame.setFrame (H.CGRectMake(17, 275, 286, 54));
        btn_joinGame.addTarget(this, "btn_joinGame_Click");
        vi_main.addSubview(btn_joinGame);

        UIImageView descriptionBG = new UIImageView (delegate);
        descriptionBG.setImage (UIImage.Create(delegate, "contentbg-gametypenew.png"));
        descriptionBG.setFrame (H.CGRectMake(23, 161, 272, 70));
        vi_main.addSubview(descriptionBG);

        lbl_description = new UILabel (delegate);
        lbl_description.setTextAlignment(1);
        lbl_description.setFrame (H.CGRectMake(30, 185, 260, 40));
        lbl_description.setText("");
        lbl_description.setBackgroundColor(Color.TRANSPARENT);
        // Two lines leave room for the longer type descriptions that SetFirstInit and
        // btn_gameType_Click put here.
        lbl_description.linecount = 2;
        lbl_description.setFont (UIFont.fontWithName("TrebuchetMS", 13.0));
        lbl_description.setTextColor(Color.BLACK);
        vi_main.addSubview(lbl_description);

        
        // Added after descriptionBG and before the type buttons, so the buttons are laid over this
        // strip; its image is replaced to mark the chosen type.
        iv_gameType = new UIImageView (delegate);
        iv_gameType.setImage (UIImage.Create(delegate, "gametype-green.png"));
        iv_gameType.setFrame (H.CGRectMake(17, 140, 285, 45));
        vi_main.addSubview(iv_gameType);

        btn_klasik = new UIButton (delegate);
        btn_klasik.setFont (UIFont.fontWithName("TrebuchetMS-Bold", 14.0));
        btn_klasik.setTitleColor(Color.argb(255, 0, 0, 0), "UIControlStateNormal");
        btn_klasik.setFrame (H.CGRectMake(25, 146, 86, 32));
        // The three type buttons share one handler and are told apart by tag: 10, 20 and 30 stand
        // for game types 1, 2 and 3, that is tag / 10.
        btn_klasik.addTarget(this, "btn_gameType_Click:");
        btn_klasik.tag = 10;
        vi_main.addSubview(btn_klasik);

        btn_rasyonel = new UIButton (delegate);
        btn_rasyonel.setTitleColor(Color.argb(255, 255, 255, 255), "UIControlStateNormal");
        btn_rasyonel.setFrame (H.CGRectMake(116, 146, 90, 32));
        btn_rasyonel.addTarget(this, "btn_gameType_Click:");
        btn_rasyonel.setFont (UIFont.fontWithName("TrebuchetMS-Bold", 14.0));
        btn_rasyonel.tag = 20;
        vi_main.addSubview (btn_rasyonel);

        btn_ideaist = new UIButton (delegate);
        btn_ideaist.setFont (UIFont.fontWithName("TrebuchetMS-Bold", 14.0));
        btn_ideaist.setTitleColor(Color.argb(255, 0, 0, 0), "UIControlStateNormal");
        btn_ideaist.setFrame (H.CGRectMake(208, 146, 86, 32));
        btn_ideaist.addTarget(this, "btn_gameType_Click:");
        btn_ideaist.tag = 30;
        vi_main.addSubview(btn_ideaist);

        // Starts with the 120 image; SetFirstInit replaces it with the image for the restored time
        // type, locked or not.
        iv_timeType = new UIImageView (delegate);
        iv_timeType.setImage (UIImage.Create(delegate, "gametime-120.png"));
        iv_timeType.setFrame (H.CGRectMake(17, 232, 285, 45));
        vi_main.addSubview(iv_timeType);

        btn_limitsiz = new UIButton (delegate);
        btn_limitsiz.setFont (UIFont.fontWithName("TrebuchetMS-Bold", 14.0));
        btn_limitsiz.setTitleColor(Color.argb(255, 0, 0, 0), "UIControlStateNormal");
        btn_limitsiz.setFrame (H.CGRectMake(208, 238, 86, 32));
        // The time buttons reuse tags 10, 20 and 30 for their three options; the values overlap
        // the type buttons, but they go to a different handler.
        btn_limitsiz.addTarget(this, "btn_timeType_Click:");
        btn_limitsiz.tag = 30;
        vi_main.addSubview(btn_limitsiz);

        btn_doksan = new UIButton (delegate);
        btn_doksan.setFont (UIFont.fontWithName("TrebuchetMS-Bold", 14.0));
        btn_doksan.setTitleColor(Color.argb(255, 0, 0, 0), "UIControlStateNormal");
        btn_doksan.setFrame (H.CGRectMake(25, 238, 86, 32));
        btn_doksan.addTarget(this, "btn_timeType_Click:");
        btn_doksan.tag = 10;
        vi_main.addSubview(btn_doksan);

        btn_yuzyirmi = new UIButton (delegate);
        btn_yuzyirmi.setFont (UIFont.fontWithName("TrebuchetMS-Bold", 14.0));
        btn_yuzyirmi.setTitleColor(Color.argb(255, 255, 255, 255), "UIControlStateNormal");
        btn_yuzyirmi.setFrame (H.CGRectMake(117, 238, 86, 32));
        btn_yuzyirmi.addTarget(this, "btn_timeType_Click:");
        btn_yuzyirmi.tag = 20;
        vi_main.addSubview(btn_yuzyirmi);
        // Attaches the finished tree to this waiting view; the two steps below only change
        // controls that already exist, so they must follow their creation here.
        this.addView(view);

        // Localization runs before SetFirstInit because it sets the description to the type-1
        // text, which SetFirstInit then replaces with the text for the restored type.
        SetLocalization ();
        SetFirstInit ();
	}
    /**
     * Fills every visible caption from the string table through H.m_readStringValue. The type-2
     * label drops to a 5-point font when its text has 13 or more characters; a 12-character text
     * keeps the 14-point font set in InitView.
     */
    void SetLocalization () {
        btn_klasik.setText(H.m_readStringValue(delegate, "general_txt_h_blue"));
        btn_rasyonel.setText(H.m_readStringValue(delegate, "general_txt_h_green"));
        if(H.m_readStringValue(delegate,"general_txt_h_green").length() >= 13) {
        
           btn_rasyonel.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 5.0));
    }
        btn_ideaist.setText(H.m_readStringValue(delegate, "general_txt_h_red"));

        btn_doksan.setText(H.m_readStringValue(delegate, "train_timeset_txt_h_standard"));
        btn_yuzyirmi.setText(H.m_readStringValue(delegate, "train_timeset_txt_h_extra"));
        btn_limitsiz.setText(H.m_readStringValue(delegate, "train_timeset_txt_h_infinite"));

        lbl_description.setText(H.m_readStringValue(delegate, "general_txt_b_blue"));
        lbl_header.setText(H.m_readStringValue(delegate, "train_timeset_txt_timesetting"));
        btn_joinGame.setText(H.m_readStringValue(delegate, "passnplay_FirststartGame"));
    }
    
    /**
     * Restores the last game type from "mp_gametype" and time type from "timeType", applying each
     * to GameManager.currentManager, the button colours, the highlight image and the description.
     * Checks use contains, testing "3" before "2", so a value such as "23" picks 3, and any value
     * holding neither falls back to option 1. The result is written back, so afterwards "gameType"
     * and "timeType" each hold exactly "1", "2" or "3".
     */
    void SetFirstInit () {
        if (H.m_readGlobalValue("mp_gametype").toString().contains("3")) {
            GameManager.currentManager.gameType = 3;
            btn_klasik.setTextColor((Color.BLACK));
            btn_rasyonel.setTextColor((Color.BLACK));
            btn_ideaist.setTextColor((Color.WHITE));
            // The choice is kept under "mp_gametype", shared with the online lobby, and mirrored
            // under "gameType", the key the achievement and the join path use.
            H.m_setGlobalValue("gameType", "3");
            iv_gameType.setImage ((UIImage.Create(delegate, "gametype-red")));
            lbl_description.setText(H.m_readStringValue(delegate, "general_txt_b_red"));
        } else if (H.m_readGlobalValue("mp_gametype").toString().contains("2")) {
            GameManager.currentManager.gameType = 2;
            btn_klasik.setTextColor((Color.BLACK));
            btn_rasyonel.setTextColor((Color.WHITE));
            btn_ideaist.setTextColor((Color.BLACK));
            H.m_setGlobalValue("gameType", "2");
            iv_gameType.setImage ((UIImage.Create(delegate, "gametype-green")));
            lbl_description.setText(H.m_readStringValue(delegate, "general_txt_b_green"));
        } else {
            GameManager.currentManager.gameType = 1;
            btn_klasik.setTextColor((Color.WHITE));
            btn_rasyonel.setTextColor((Color.BLACK));
            btn_ideaist.setTextColor((Color.BLACK));
            H.m_setGlobalValue("gameType", "1");
            iv_gameType.setImage ((UIImage.Create(delegate, "gametype-blue")));
            lbl_description.setText(H.m_readStringValue(delegate, "general_txt_b_blue"));
       	}
       	

        // The time type is read from and written back under "timeType". The
        // substring checks follow the same order and fallback as the game type.
        if (H.m_readGlobalValue("timeType").toString().contains("3")) {
            // -1 is the roundTime used for the unlimited option, paired with the gametime-infinite
            // image; the other two branches use 120000 and 90000.
            GameManager.currentManager.roundTime = -1;
            btn_doksan.setTextColor((Color.BLACK));
            btn_yuzyirmi.setTextColor((Color.BLACK));
            btn_limitsiz.setTextColor((Color.WHITE));
            H.m_setGlobalValue("timeType", "3");
            iv_timeType.setImage ((UIImage.Create(delegate, "gametime-infinite")));
        } else if (H.m_readGlobalValue("timeType").toString().contains("2")) {
            GameManager.currentManager.roundTime = 120000;
            btn_doksan.setTextColor((Color.BLACK));
            btn_yuzyirmi.setTextColor((Color.WHITE));
            btn_limitsiz.setTextColor((Color.BLACK));
            H.m_setGlobalValue("timeType", "2");
            // Non-pro users see the locked variant of the strip for the 90 and 120 options;
            // roundTime is set the same way in both cases.
            if(GameManager.currentManager.pro) 
            {
                iv_timeType.setImage ((UIImage.Create(delegate, "gametime-120")));
            } 

            else 
            {

                iv_timeType.setImage ((UIImage.Create(delegate, "gametime-120-locked")));
            }
        } 

        else {
            GameManager.currentManager.roundTime = 90000;
            btn_doksan.setTextColor((Color.WHITE));
            btn_yuzyirmi.setTextColor((Color.BLACK));
            btn_limitsiz.setTextColor((Color.BLACK));
            H.m_setGlobalValue("timeType", "1");
            
            if(GameManager.currentManager.pro) 
            {
                iv_timeType.setImage ((UIImage.Create(delegate, "gametime-90")));
            } 

            else 
            {

                iv_timeType.setImage ((UIImage.Create(delegate, "gametime-90-locked")));
            }
    	}
    	
        // Achievement gets the type just written under "gameType" and the fixed mode "SP";
        // btn_joinGame_Click records the same pair again when the game starts.
        Achievement.SET("GameType",H.m_readGlobalValue("gameType"));
        Achievement.SET("GameMode","SP");
        
    }

    /**
     * First writes tag / 10 to "gameType"; tag 20, for example, gives "2". For tags 10, 20 and 30,
     * the matching case writes that value again and also updates "mp_gametype", the game manager,
     * the colours, the strip image and the description. Any other tag changes only "gameType".
     */
    public void btn_gameType_Click(UIButton sender) {
        H.m_setGlobalValue("gameType", Integer.toString(sender.tag / 10));
        switch (sender.tag) {
            case 10:
                GameManager.currentManager.gameType = 1;
                btn_klasik.setTextColor((Color.WHITE));
                btn_rasyonel.setTextColor((Color.BLACK));
                btn_ideaist.setTextColor((Color.BLACK));
                H.m_setGlobalValue("gameType", "1");
                // Writing "mp_gametype" is what lets SetFirstInit restore this choice the next
                // time the panel opens.
                H.m_setGlobalValue("mp_gametype", "1");
                iv_gameType.setImage ((UIImage.Create(delegate, "gametype-blue")));
                lbl_description.setText(H.m_readStringValue(delegate, "general_txt_b_blue"));
                break;
            case 20:
                GameManager.currentManager.gameType = 2;
                btn_klasik.setTextColor((Color.BLACK));
                btn_rasyonel.setTextColor((Color.WHITE));
                btn_ideaist.setTextColor((Color.BLACK));
                H.m_setGlobalValue("gameType", "2");
                H.m_setGlobalValue("mp_gametype", "2");
                iv_gameType.setImage ((UIImage.Create(delegate, "gametype-green")));
                lbl_description.setText(H.m_readStringValue(delegate, "general_txt_b_green"));
                break;
            case 30:
                GameManager.currentManager.gameType = 3;
                btn_klasik.setTextColor((Color.BLACK));
                btn_rasyonel.setTextColor((Color.BLACK));
                btn_ideaist.setTextColor((Color.WHITE));
                H.m_setGlobalValue("gameType", "3");
                H.m_setGlobalValue("mp_gametype", "3");
                iv_gameType.setImage ((UIImage.Create(delegate, "gametype-red")));
                lbl_description.setText(H.m_readStringValue(delegate, "general_txt_b_red"));
                break;
        }
    }

    /**
     * Maps tag 10 to roundTime 90000, tag 20 to 120000 and tag 30 to -1, storing "1", "2" or "3"
     * under "timeType"; any other tag does nothing.
     */
    public void btn_timeType_Click(UIButton sender) {
        switch (sender.tag) {
        
            case 10:
                GameManager.currentManager.roundTime = 90000;
                btn_doksan.setTextColor((Color.WHITE));
                btn_yuzyirmi.setTextColor((Color.BLACK));
                btn_limitsiz.setTextColor((Color.BLACK));
                H.m_setGlobalValue("timeType", "1");
                if(GameManager.currentManager.pro) 
                {
                    iv_timeType.setImage ((UIImage.Create(delegate, "gametime-90")));
                } 

                else 
                {

                    iv_timeType.setImage ((UIImage.Create(delegate, "gametime-90-locked")));
                }
                
                break;
                
            case 20:
                GameManager.currentManager.roundTime = 120000;
                btn_doksan.setTextColor((Color.BLACK));
                btn_yuzyirmi.setTextColor((Color.WHITE));
                btn_limitsiz.setTextColor((Color.BLACK));
                H.m_setGlobalValue("timeType", "2");
                if(GameManager.currentManager.pro) 
                {
                    iv_timeType.setImage ((UIImage.Create(delegate, "gametime-120")));
                } 

                else 
                {

                    iv_timeType.setImage ((UIImage.Create(delegate, "gametime-120-locked")));
                }
                break;
                
            case 30:
            
			   // unlimited time needs the pro version; send the user to the shop
			   if (!GameManager.currentManager.pro) {
				   // On this path the host activity is finished and ShopView started, and the
				   // break leaves roundTime, the colours and the stored "timeType" as they were.
				   delegate.finish();
                   Intent waitingIntent = new Intent(delegate, ShopView.class);
				   delegate.startActivity(waitingIntent);
				   break;
               }

			// Only pro users reach this point, so the unlimited option is applied with no locked
			// image variant.
			GameManager.currentManager.roundTime = -1;
                btn_doksan.setTextColor((Color.BLACK));
                btn_yuzyirmi.setTextColor((Color.BLACK));
                btn_limitsiz.setTextColor((Color.WHITE));
                H.m_setGlobalValue("timeType", "3");
                iv_timeType.setImage ((UIImage.Create(delegate, "gametime-infinite")));
				break;
            
        }
    }
    
    @Override
    public void btn_Exit_Click() {
	    	view.setHidden(true);
            delegate.finish();
    }
	
    /**
     * The host must be a GameView, since delegate is cast to it. SetGamelbl is called before
     * gameStarted(null); the settings are not passed as arguments, because they already sit in
     * GameManager.currentManager and the global keys set by the handlers above.
     */
    public void btn_joinGame_Click() {
        ((GameView)delegate).SetGamelbl();
        ((GameView)delegate).gameStarted(null);
        Achievement.SET("GameType",H.m_readGlobalValue("gameType"));
        Achievement.SET("GameMode","SP");
        
    }


}
