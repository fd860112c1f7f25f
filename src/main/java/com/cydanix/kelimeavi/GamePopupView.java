/*
 * Shows an options popup over a dimmed backdrop and reports the choice to the caller through the
 * activity result: 3 for btn_newGame and 2 for btn_resume. onStart replaces the hard-coded button
 * and header texts with strings read through H.m_readStringValue. The close button sets no result.
 * If a single-player round still has time left, it first shifts that round's start and end times
 * in GameManager.currentManager, marks the round running and calls starter(), then finishes.
 */
package com.cydanix.kelimeavi;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;

import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIButton;
import com.cydanix.UIKit.UIFont;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;
import com.cydanix.UIKit.UILabel;
import com.cydanix.UIKit.UIView;

/**
 * Suppresses lint's newer-API warnings for the whole class.
 */
@SuppressLint("NewApi")
public class GamePopupView extends FugoScene {
    
       
	    public UIButton btn_resume;
	    public UIButton btn_newGame;

	    public UIImageView iv_backround;
	    public UIView vi_main;
	    public UILabel lbl_header;
	    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        view = new UIView(this);
        // The root view and the backdrop both start at -500,-500 and span 3200x4800, so the
        // half-transparent image covers the screen beyond the 320x480 layout area.
        view.setFrame(true,H.CGRectMake(-500, -500, 3200, 4800));
        
        iv_backround = new UIImageView(this);
        iv_backround.setFrame(H.CGRectMake(-500, -500, 3200, 4800));
        iv_backround.setBackgroundColor(Color.argb(0, 0, 0, 0));
        iv_backround.setImage(UIImage.Create(this, "transpbg-50p.png"));
        view.addSubview(iv_backround);
        
        vi_main = new UIView(this);
        // vi_main is transparent and only holds the popup within the 320x480 layout space.
        vi_main.setFrame(true,H.CGRectMake(0, 0, 320, 480));
        vi_main.setBackgroundColor(Color.argb(0, 0, 0, 0));
        view.addSubview(vi_main);
        
        UIImageView iv_popup = new UIImageView(this);
        iv_popup.setImage(UIImage.Create(this, "popup-option.png"));
        iv_popup.setFrame(H.CGRectMake(47, 153, 226, 174));
        vi_main.addSubview(iv_popup);
        
        lbl_header = new UILabel(this);
        lbl_header.setTextAlignment(1);
        lbl_header.setFrame(H.CGRectMake(66, 173, 188, 21));
        lbl_header.setTextValue("OPTIONS");
        lbl_header.setBackgroundColor(0);
        lbl_header.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16));
        lbl_header.setTextColor(Color.argb(255, 255, 255, 255));
        vi_main.addSubview(lbl_header);
        
        
        UIButton btn_close = new UIButton(this);
        btn_close.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        btn_close.setBackgroundImage(UIImage.Create(this, "close.png"),"UIControlStateNormal");
        btn_close.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
        btn_close.setFrame(H.CGRectMake(228, 166, 32, 32));
        btn_close.addTarget(this,"btn_Exit_Click");
        vi_main.addSubview(btn_close);
        
        
        UIImageView iv_content = new UIImageView(this);
        iv_content.setImage(UIImage.Create(this, "contentbg-option.png"));
        iv_content.setFrame(H.CGRectMake(64, 206, 192, 104));
        vi_main.addSubview(iv_content);
        
        btn_newGame = new UIButton(this);
        btn_newGame.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 20));
        // Placeholder texts; setLocalization overwrites both of them in onStart.
        btn_newGame.setText("YENİ OYUN");
        btn_newGame.setBackgroundImage(UIImage.Create(this, "button-option.png"),"UIControlStateNormal");
        btn_newGame.setTitleColor(Color.argb(255, 0, 0, 0), "UIControlStateNormal");
        btn_newGame.setFrame(H.CGRectMake(66, 256, 188, 52));
        btn_newGame.addTarget(this,"btn_newGame_Click");
        vi_main.addSubview(btn_newGame);
        
        
        btn_resume = new UIButton(this);
        btn_resume.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 20));
        btn_resume.setText("DEVAM ET");
        btn_resume.setBackgroundImage(UIImage.Create(this, "button-option.png"),"UIControlStateNormal");
        btn_resume.setTitleColor(Color.argb(255, 0, 0, 0), "UIControlStateNormal");
        // btn_resume sits above btn_newGame; the two 52-pixel buttons start 49 pixels apart (207
        // and 256), so they overlap by 3 pixels.
        btn_resume.setFrame(H.CGRectMake(66, 207, 188, 52));
        btn_resume.addTarget(this,"btn_resume_Click");
        vi_main.addSubview(btn_resume);        
        
        
        setContentView(view);
        
    }
    
    @Override
	protected void onStart() {
	    super.onStart();
	    
	    // This runs on every start, so the texts are read again each time the popup becomes
	    // visible.
	    setLocalization();

    }
    
    public void setLocalization() {
        lbl_header.setTextValue(H.m_readStringValue(this, "popup_txt_options"));
        btn_resume.setText(H.m_readStringValue(this, "popup_btn_newgame"));
        btn_resume.setTag("1");
        btn_newGame.setTextValue(H.m_readStringValue(this, "popup_btn_quit"));
        btn_newGame.setTag("1");
    }
    public void btn_Exit_Click() {
    	// The round resumes only when more than 1 second remains and roundTime is not -1.
    	// Otherwise the popup just finishes, and the caller gets the activity's default
    	// RESULT_CANCELED.
    	if (1 < GameManager.currentManager.singlePlayerGameRemainingTime && GameManager.currentManager.roundTime != -1 ) {
			// The remaining time is treated as seconds. Example: with 40 s left and an uptime of
			// 100000 ms, start becomes 100000 - 40000 + 30000 = 90000 and end becomes 100000 +
			// 40000 + 30000 = 170000. Uptime does not advance while the device is in deep sleep.
			GameManager.currentManager.roundStartTime = SystemClock.uptimeMillis() - GameManager.currentManager.singlePlayerGameRemainingTime*1000+30000;
			GameManager.currentManager.roundEndTime = SystemClock.uptimeMillis() + GameManager.currentManager.singlePlayerGameRemainingTime*1000+30000;
	        // running is set before starter() is called.
	        GameManager.currentManager.running = true;
	        GameManager.currentManager.starter();
    	}
    	this.finish();
    }
    
    /**
     * These result codes are plain ints returned to the activity that opened the popup, so the
     * caller must compare against the same values, 3 and 2.
     */
    public void btn_newGame_Click() {
        setResult(3);
        this.finish();
    }
    public void btn_resume_Click() {
        setResult(2);
        this.finish();
    }
}
