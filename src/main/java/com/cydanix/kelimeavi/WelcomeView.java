/*
 * Shows a welcome screen with the player's stored nickname and a start button. onStart checks the
 * "k_firstMulti" global; once that value holds "false", the screen finishes and opens GameView
 * straight away. Pressing start writes that flag, plays a sound and opens GameView, so the welcome
 * keeps appearing only until the first start. The close button plays a sound and finishes the
 * activity.
 */
package com.cydanix.kelimeavi;

import android.content.Intent;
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

public class WelcomeView extends FugoScene
{

	
	public UIView view;
	public UIView vi_main;

    public UILabel lbl_title_welcome;
    public UILabel lbl_yourgameusername_welcome;
    public UILabel lbl_changenamedescription_welcome;

    public UILabel lbl_username_welcome;
    public UIButton btn_startgame_welcome;

    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		// All views use one fixed 320 by 480 coordinate space; vi_main holds every control, and
		// view becomes the content view at the end of onCreate.
		view = new UIView(this).setFrame(true, H.CGRectMake(0, 0, 320, 480));
    
       vi_main = new UIView (this);
        vi_main.setFrame (H.CGRectMake(0, 0, 320, 480));
        vi_main.setBackgroundColor(Color.argb(0, 0, 0, 0));
        view.addSubview (vi_main);
        
        UIImageView iv_logo = new UIImageView(this);
        H.SetLogo(this, iv_logo, H.CGRectMake(0, 0, 270, 70));
        iv_logo.setFrame(H.CGRectMake(40, 0, 230, 65));
		vi_main.addSubview(iv_logo);

        UIImageView iv_backg = new UIImageView (this);
        iv_backg.setFrame (H.CGRectMake(6, 106, 308, 268));
        iv_backg.setImage(UIImage.Create(this, "popup-dictionary.png"));
        vi_main.addSubview (iv_backg);

        UIImageView imgView = new UIImageView(this);
        imgView.setImage(UIImage.Create(this,"contentbg-settings-top.png"));
        imgView.setFrame(H.CGRectMake(24, 168, 272, 180));
        vi_main.addSubview(imgView);

        UIImageView iv_headerbg = new UIImageView (this);
        iv_headerbg.setImage ((UIImage.Create(this, "headerbg-short.png")));
        iv_headerbg.setFrame (H.CGRectMake(26, 131, 237, 25));
        vi_main.addSubview (iv_headerbg);

        UIImageView iv_textwelcome = new UIImageView (this);
        iv_textwelcome.setImage (UIImage.Create(this, "text-welcome.png"));
        iv_textwelcome.setFrame (H.CGRectMake(32, 203, 256, 40));
        vi_main.addSubview (iv_textwelcome);

        btn_startgame_welcome = new UIButton (this);
        btn_startgame_welcome.setFont (UIFont.fontWithName("TrebuchetMS-Bold", 20.0));
        btn_startgame_welcome.setBackgroundImage ( (UIImage.Create(this, "button-welcome.png")), "UIControlStateNormal");
        btn_startgame_welcome.setTitleColor(Color.argb(255, 0, 0, 0), "UIControlStateNormal");
        btn_startgame_welcome.setFrame(H.CGRectMake(26, 287, 268, 52));
        // The handler is named by a string, so it must match btn_startgame_click below.
        btn_startgame_welcome.addTarget(this, "btn_startgame_click");
        vi_main.addSubview(btn_startgame_welcome);

        lbl_yourgameusername_welcome = new UILabel (this);
        lbl_yourgameusername_welcome.setTextAlignment(1);
        lbl_yourgameusername_welcome.setFrame(H.CGRectMake(35, 175, 250, 21));
        lbl_yourgameusername_welcome.setText("");
        lbl_yourgameusername_welcome.setBackgroundColor(Color.TRANSPARENT);
        lbl_yourgameusername_welcome.setFont (UIFont.fontWithName("Trebuchet-BoldItalic", 15.0));
        lbl_yourgameusername_welcome.setTextColor(Color.argb(255, 255, 255, 98));
        vi_main.addSubview(lbl_yourgameusername_welcome);

        lbl_changenamedescription_welcome = new UILabel (this);
        lbl_changenamedescription_welcome.setTextAlignment(1);
        lbl_changenamedescription_welcome.setFrame(H.CGRectMake(30, 243 + 1, 260, 38));
        lbl_changenamedescription_welcome.setText("");
        lbl_changenamedescription_welcome.setBackgroundColor(Color.TRANSPARENT);
        // Two lines leave room for the longer description text set in SetLocalization.
        lbl_changenamedescription_welcome.linecount = 2;
        lbl_changenamedescription_welcome.setFont (UIFont.fontWithName("Trebuchet-BoldItalic", 12.0));
        lbl_changenamedescription_welcome.setTextColor(Color.argb(255, 255, 255, 98));
        vi_main.addSubview(lbl_changenamedescription_welcome);

        lbl_title_welcome = new UILabel (this);
        lbl_title_welcome.setTextAlignment(1);
        lbl_title_welcome.setFrame(H.CGRectMake(27,  131, 235, 25));
        lbl_title_welcome.setText("");
        lbl_title_welcome.setBackgroundColor(Color.TRANSPARENT);
        lbl_title_welcome.setFont (UIFont.fontWithName("TrebuchetMS-Bold", 16.0));
        lbl_title_welcome.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_title_welcome);



        UIButton btn_close = new UIButton (this);
        btn_close.setFont (UIFont.fontWithName("Helvetica-Bold", 15.0));
        btn_close.setBackgroundImage ( (UIImage.Create(this, "close.png")), "UIControlStateNormal");
        btn_close.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
        btn_close.setFrame(H.CGRectMake(268, 128, 32, 32));
        btn_close.addTarget(this, "btn_exit_click");
        vi_main.addSubview(btn_close);


        // Starts empty like the other labels; SetFirstValues fills in the nickname when onStart
        // runs.
        lbl_username_welcome = new UILabel(this);
        lbl_username_welcome.setTextAlignment(1);
        lbl_username_welcome.setFrame(H.CGRectMake(35,  203, 250, 40));
        lbl_username_welcome.setText("");
        lbl_username_welcome.setBackgroundColor(Color.TRANSPARENT);
        lbl_username_welcome.setFont (UIFont.fontWithName("TrebuchetMS-Bold", 20.0));
        lbl_username_welcome.setTextColor(Color.argb(255, 0, 0, 0));
        vi_main.addSubview(lbl_username_welcome);
        setContentView(view);

	}


 /**
  * Runs after onCreate, so every label already exists when its text is set. When the flag holds
  * "false", finish and startActivity only queue the change, so execution carries on and the text
  * setup below still runs.
  */
 @Override
    protected void onStart() {
        // skip the welcome screen once the user has started a game before
        if(H.m_readGlobalValue("k_firstMulti").toString().contains("false")) {
            finish();
            Intent intent = new Intent(this, GameView.class);
            startActivity(intent);
        }
        // Android requires onStart to call through to super or the framework throws; it is reached
        // on both paths.
        super.onStart();
        SetLocalization ();
        SetFirstValues ();
    }

    void SetLocalization () {
        lbl_title_welcome.setText(H.m_readStringValue(this, "multi_welcome_txt_welcome"));
        lbl_yourgameusername_welcome.setText(H.m_readStringValue(this, "multi_welcome_txt_username"));
        lbl_changenamedescription_welcome.setText(H.m_readStringValue(this, "multi_welcome_txt_1000point"));
        btn_startgame_welcome.setText(H.m_readStringValue(this, "multi_welcome_btn_startgame"));
    }

    void SetFirstValues () {
        // Reads the nickname from the "k_nick" global on every onStart, so the label follows the
        // stored value each time the activity starts.
        lbl_username_welcome.setText(H.m_readGlobalValue("k_nick"));
    }

    public void btn_exit_click() {
        SoundManager.mySoundManager(this).performSelector("playBacwardSwish");
        finish();
    }

    /**
     * Guards against a second tap starting GameView twice; it is only ever set to true, and the
     * activity finishes right after the first tap.
     */
    boolean clickOnce = false;
    public void btn_startgame_click() {
	if(clickOnce == true) return;
	
	clickOnce = true;
	SoundManager.mySoundManager(this).performSelector("playForwardSwish");
	   // The flag is written before leaving, so the next WelcomeView's onStart sees "false" and
	   // skips straight to GameView.
	   H.m_setGlobalValue("k_firstMulti", "false");
	   finish();
	   Intent intent = new Intent(this, GameView.class);
	   startActivity(intent);
	}
	
	

}
