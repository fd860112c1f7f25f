/*
 * Builds and runs the player profile screen: a fixed 320 by 480 layout of images, labels, a name
 * field and buttons, filled from a profile fetched from the server. On each start it adjusts the
 * layout for the game type, localizes the captions, decides whether the name may be edited, and
 * sends an asynchronous profile request whose reply is parsed into statistics, rating, level bar
 * and avatar. The arrow buttons step an avatar index through the store's avatar list, and closing
 * the screen posts that choice back to the server. Nickname changes pass a length check, then a
 * request whose reply handler updates the shared nick, store inventory and settings. Network
 * callbacks are named by string and move their work onto the UI thread.
 */
package com.cydanix.kelimeavi;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.cydanix.UIKit.Debug;
import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIButton;
import com.cydanix.UIKit.UIFont;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;
import com.cydanix.UIKit.UILabel;
import com.cydanix.UIKit.UITextField;
import com.cydanix.UIKit.UIView;

import java.text.DecimalFormat;

/**
 * Scene that keeps its child views in fields, so the parsing and click handlers can update them
 * after onCreate has laid them out.
 */
@SuppressLint("NewApi")
public class ProfileView extends FugoScene
{
	public UIImageView iv_header=null;
	public UIImageView iv_avatar=null;
	public UIImageView iv_level_percent=null;
	public UIImageView iv_level_icon=null;
	public UIImageView iv_addchange=null;
	
	/**
	 * The application object, cast once in onCreate and used to log the screen view and click
	 * analytics events.
	 */
	AnalyticsApplication firebase;
	
	/**
	 * The upper-cased nickname as last loaded or saved; ChangeNick compares the field text against
	 * it to skip a name that has not changed.
	 */
	String lastName;
	public UIButton btn_addchange=null;
	public UIButton btn_left=null;
	public UIButton btn_right=null;
	
	
	public UITextField 	tf_name=null;
	/**
	 * Set by the arrow handlers; NewAvatarAnimation reads it to pick the forward or backward swish
	 * sound.
	 */
	boolean             leftButtonPressed = false;
	
	public UILabel	lbl_classic_score=null;
	public UILabel	lbl_classic_top10=null;
	public UILabel	lbl_classic_wins=null;
	public UILabel	lbl_rational_score=null;
	public UILabel	lbl_rational_top10=null;
	public UILabel	lbl_rational_wins=null;
	public UILabel	lbl_idealist_score=null;
	public UILabel	lbl_idealist_top10=null;
	public UILabel	lbl_idealist_wins=null;
	
	public UILabel	lbl_classic=null;
	public UILabel	lbl_rational=null;
	public UILabel	lbl_idealist=null;
	public UILabel	lbl_myrating=null;
	public UILabel	lbl_wins=null;
	public UILabel	lbl_top10=null;
	public UILabel lbl_level=null;
	public UILabel lbl_rating=null;
	public UILabel lbl_score=null;
	public UILabel lbl_levelpercent=null;
	public UILabel	lbl_myname=null;
	public UILabel	lbl_header=null;
	
	/**
	 * Position of the shown avatar in the store's avatar list, or -1 for the default portrait.
	 * SetAvatar sets it from the profile, the arrows move it, and CreateAvatarRequest sends it
	 * when the screen closes.
	 */
	int avatarIndex=-1;
	
	public UIView vi_avatar_changer=null;
	public UIView vi_social=null;
	
	public UIView vi_main=null;
	
	/**
	 * Lets Runnable bodies reach this scene, because inside a Runnable "this" is the Runnable; the
	 * dialogs need the scene as their context.
	 */
	FugoScene myself;
	
    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
    	super.onCreate(savedInstanceState);
    	
    	// The cast assumes the application class is AnalyticsApplication; the screen view is
    	// logged once per creation, not once per start.
    	firebase = (AnalyticsApplication) getApplication();
		Bundle bundle = new Bundle();
		bundle.putString("Screen", "Profile");
		firebase.getFirebaseAnalytics().logEvent("screen_profile", bundle);
		
		// All frames below use a 320 by 480 layout space; vi_main fills it and holds every visible
		// element.
		view=new UIView(this).setFrame(true,H.CGRectMake(0, 0, 320, 480));
		
		vi_main=new UIView(this);
		vi_main.setFrame(true,H.CGRectMake(0, 0, 320, 480));
		// Alpha 0 leaves the container itself transparent; the popup image added next supplies the
		// background.
		vi_main.setBackgroundColor(Color.argb(0, 0, 0, 0));
		view.addSubview(vi_main);
	
		UIImageView iv=(new UIImageView(this));
		iv.setFrame(H.CGRectMake(0, 0, 320, 480));
		iv.setImage(UIImage.Create(this,"popup-full.png"));
		vi_main.addSubview(iv);
		
		iv_header=new UIImageView(this);
		iv_header.setImage(UIImage.Create(this,"headerbg-short.png"));
		iv_header.setFrame(H.CGRectMake(124, 25, 137, 25));
		vi_main.addSubview(iv_header);
		
		iv=new UIImageView(this);
		iv.setImage(UIImage.Create(this,"contentbg-profilebottom.png"));
		iv.setFrame(H.CGRectMake(24, 64, 272, 218));
		vi_main.addSubview(iv);
		
		iv=new UIImageView(this);
		iv.setImage(UIImage.Create(this,"contentbg-profilebottom.png"));
		iv.setFrame(H.CGRectMake(24, 288, 272, 169));
		vi_main.addSubview(iv);
		
		
		iv_level_percent=new UIImageView(this);
		iv_level_percent.setImage(UIImage.Create(this,"profile-levelmeter-pro.png"));
		// Starts with zero width, so no fill shows until a profile reply arrives and SetLevelBar
		// sizes it.
		iv_level_percent.setFrame(H.CGRectMake(120, 217, 0, 39));
		// full width of the level bar, used by SetLevelBar
		iv_level_percent.tag=H.I(166);
		vi_main.addSubview(iv_level_percent);
		
		// The meter frame uses the fill's origin and height with a width of 166, the fill's full
		// width, so a full fill exactly covers it.
		iv=new UIImageView(this);
		iv.setImage(UIImage.Create(this,"profile-levelmeter-top.png"));
		iv.setFrame(H.CGRectMake(120, 217, 166, 39));
		vi_main.addSubview(iv);
	
		iv_level_icon=new UIImageView(this);
		iv_level_icon.setImage(UIImage.Create(this,"levelbg-pro.png"));
		iv_level_icon.setFrame(H.CGRectMake(26, 203, 100, 65));
		vi_main.addSubview(iv_level_icon);
		
		iv=new UIImageView(this);
		iv.setImage(UIImage.Create(this,"contentbg-statistics.png"));
		iv.setFrame(H.CGRectMake(30, 320, 259, 115));
		vi_main.addSubview(iv);
		
		iv=new UIImageView(this);
		iv.setImage(UIImage.Create(this,"contentbg-rating.png"));
		iv.setFrame(H.CGRectMake(130, 114,159,67));
		vi_main.addSubview(iv);
		
		// Groups the avatar strip and both arrow buttons so FirstInit can hide them together; the
		// children's frames are relative to this 95 by 22 strip.
		vi_avatar_changer=new UIView(this);
		vi_avatar_changer.setBackgroundColor(Color.argb(0, 0, 0, 0));
		vi_avatar_changer.setFrame(H.CGRectMake(30, 160,95,22));	
		vi_main.addSubview(vi_avatar_changer);
		
		iv=new UIImageView(this);
		iv.setFrame(H.CGRectMake(0, 0,95,22));	
		iv.setImage(UIImage.Create(this,"bg-avatarnav.png"));
		vi_avatar_changer.addSubview(iv);
		
		iv_avatar=new UIImageView(this);
		iv_avatar.setFrame(H.CGRectMake(32,86, 90, 90));
		vi_main.addSubview(iv_avatar);
		
		// The right arrow sits at x 74 inside the 95-wide strip. Its click handler is named by
		// string, so renaming btn_right_Click breaks the link without a compile error.
		btn_right=new UIButton(this);
		btn_right.setFont(UIFont.fontWithName("Helvetica-Bold",15));
		btn_right.setBackgroundImage(UIImage.Create(this,"button-avatarnav-right.png"),"UIControlStateNormal");
		btn_right.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
		btn_right.setFrame(H.CGRectMake(74, 0,22, 21));
		btn_right.addTarget(this, "btn_right_Click");
		vi_avatar_changer.addSubview(btn_right);
		
		btn_left=new UIButton(this);
		btn_left.setFrame(H.CGRectMake(0, 0,22, 21));
		btn_left.setFont(UIFont.fontWithName("Helvetica-Bold",15));
		btn_left.setBackgroundImage(UIImage.Create(this,"button-avatarnav-left.png"),"UIControlStateNormal");
		btn_left.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
		btn_left.addTarget(this, "btn_left_Click");
		vi_avatar_changer.addSubview(btn_left);
		
 		// Editable name field, shown only when isNameSetOpen allows a change; the profile reply
 		// writes the current nickname into it.
 		tf_name = new UITextField(this);
 		tf_name.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		tf_name.setFrame(H.CGRectMake(132, 76, 120, 32));
		
		tf_name.setText("");
		tf_name.setBackgroundColor(Color.BLUE);
		tf_name.setBackgroundImage(UIImage.Create(this,"text-profile.png"));
		tf_name.setEnabled(true);
		tf_name.setFont(UIFont.fontWithName("TrebuchetMS-Bold",9));
		tf_name.setTextColor(Color.argb(255, 0, 0, 0));
		vi_main.addSubview(tf_name);		
		
		lbl_levelpercent=new UILabel(this);
		lbl_levelpercent.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_levelpercent.setFrame(H.CGRectMake(140, 223, 124, 25));
		lbl_levelpercent.setText("");
		lbl_levelpercent.setBackgroundColor(0);
		lbl_levelpercent.setFont(UIFont.fontWithName("TrebuchetMS-Bold",16));
		lbl_levelpercent.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_levelpercent);
		
		lbl_classic=new UILabel(this);
		lbl_classic.setFont(UIFont.fontWithName("TrebuchetMS-Bold",16));
		lbl_classic.setText("");
		lbl_classic.setBackgroundColor(0);
		lbl_classic.setTextColor(Color.argb(255, 255, 255, 255));
		lbl_classic.setFrame(H.CGRectMake(40, 326, 85, 25));
		vi_main.addSubview(lbl_classic);
		
		
		lbl_rational=new UILabel(this);
		lbl_rational.setFont(UIFont.fontWithName("TrebuchetMS-Bold",16));
		lbl_rational.setText("");
		lbl_rational.setBackgroundColor(0);
		lbl_rational.setTextColor(Color.argb(255, 255, 255, 255));
		lbl_rational.setFrame(H.CGRectMake(40, 365, 85, 25));
		vi_main.addSubview(lbl_rational);
		
		lbl_idealist=new UILabel(this);
		lbl_idealist.setFont(UIFont.fontWithName("TrebuchetMS-Bold",16));
		lbl_idealist.setText("");
		lbl_idealist.setBackgroundColor(0);
		lbl_idealist.setTextColor(Color.argb(255, 255, 255, 255));
		lbl_idealist.setFrame(H.CGRectMake(40, 403, 85, 25));
		vi_main.addSubview(lbl_idealist);
		
		lbl_myrating=new UILabel(this);
		lbl_myrating.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_myrating.setFrame(H.CGRectMake(138, 121, 144, 46));
		lbl_myrating.setText("");
		lbl_myrating.setBackgroundColor(0);
		lbl_myrating.setFont(UIFont.fontWithName("TrebuchetMS-Bold",30));
		lbl_myrating.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_myrating);
		
		lbl_rating=new UILabel(this);
		lbl_rating.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_rating.setFrame(H.CGRectMake(161, 166, 100, 15));
		lbl_rating.setText("");
		lbl_rating.setBackgroundColor(0);
		lbl_rating.setFont(UIFont.fontWithName("TrebuchetMS-Bold",9));
		lbl_rating.setTextColor(Color.argb(255, 0, 0, 0));
		vi_main.addSubview(lbl_rating);
		
		lbl_level=new UILabel(this);
		lbl_level.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_level.setFrame(H.CGRectMake(50, 253, 52, 15));
 		lbl_level.setText("");
		lbl_level.setBackgroundColor(0);
		lbl_level.setFont(UIFont.fontWithName("TrebuchetMS-Bold",9));
		lbl_level.setTextColor(Color.argb(255, 0, 0, 0));
		vi_main.addSubview(lbl_level);
		
		lbl_wins=new UILabel(this);
		lbl_wins.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_wins.setFrame(H.CGRectMake(127, 301, 46, 20));
		// Placeholder text only; SetLocalization replaces it on every start.
		lbl_wins.setText("1.");
		lbl_wins.setBackgroundColor(0);
		lbl_wins.setFont(UIFont.fontWithName("TrebuchetMS-Bold",11));
		lbl_wins.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_wins);
		
		lbl_top10=new UILabel(this);
		lbl_top10.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_top10.setFrame(H.CGRectMake(175, 301, 46, 20));
		lbl_top10.setText("");
		lbl_top10.setBackgroundColor(0);
		lbl_top10.setFont(UIFont.fontWithName("TrebuchetMS-Bold",11));
		lbl_top10.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_top10);
		
		lbl_score=new UILabel(this);
		lbl_score.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_score.setFrame(H.CGRectMake(225, 301, 58, 20));
		lbl_score.setText("");
		lbl_score.setBackgroundColor(0);
		lbl_score.setFont(UIFont.fontWithName("TrebuchetMS-Bold",11));
		lbl_score.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_score);
		
		// Statistics grid: each mode row has wins at x 127 or 128, top-ten at x 175 and score at x
		// 225, with row y values 328, 368 and 406 matching the mode titles at 326, 365 and 403.
		lbl_classic_wins=new UILabel(this);
		lbl_classic_wins.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_classic_wins.setFrame(H.CGRectMake(127, 328, 46, 20));
		lbl_classic_wins.setText("");
		lbl_classic_wins.setBackgroundColor(0);
		lbl_classic_wins.setFont(UIFont.fontWithName("TrebuchetMS-Bold",12));
		lbl_classic_wins.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_classic_wins);
		
		lbl_classic_top10=new UILabel(this);
		lbl_classic_top10.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_classic_top10.setFrame(H.CGRectMake(175, 328, 46, 20));
		lbl_classic_top10.setText("");
		lbl_classic_top10.setBackgroundColor(0);
		lbl_classic_top10.setFont(UIFont.fontWithName("TrebuchetMS-Bold",12));
		lbl_classic_top10.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_classic_top10);
		
		lbl_classic_score=new UILabel(this);
		lbl_classic_score.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_classic_score.setFrame(H.CGRectMake(225, 328, 58, 20));
		lbl_classic_score.setText("");
		lbl_classic_score.setBackgroundColor(0);
		lbl_classic_score.setFont(UIFont.fontWithName("TrebuchetMS-Bold",12));
		lbl_classic_score.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_classic_score);
		
		lbl_rational_wins=new UILabel(this);
		lbl_rational_wins.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_rational_wins.setFrame(H.CGRectMake(128, 368, 46, 20));
		lbl_rational_wins.setText("");
		lbl_rational_wins.setBackgroundColor(0);
		lbl_rational_wins.setFont(UIFont.fontWithName("TrebuchetMS-Bold",12));
		lbl_rational_wins.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_rational_wins);
		
		lbl_rational_top10=new UILabel(this);
		lbl_rational_top10.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_rational_top10.setFrame(H.CGRectMake(175, 368, 46, 20));
		lbl_rational_top10.setText("");
		lbl_rational_top10.setBackgroundColor(0);
		lbl_rational_top10.setFont(UIFont.fontWithName("TrebuchetMS-Bold",12));
		lbl_rational_top10.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_rational_top10);
		
		lbl_rational_score=new UILabel(this);
		lbl_rational_score.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_rational_score.setFrame(H.CGRectMake(225, 368, 58, 20));
		lbl_rational_score.setText("");
		lbl_rational_score.setBackgroundColor(0);
		lbl_rational_score.setFont(UIFont.fontWithName("TrebuchetMS-Bold",12));
		lbl_rational_score.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_rational_score);
		
		lbl_idealist_wins=new UILabel(this);
		lbl_idealist_wins.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_idealist_wins.setFrame(H.CGRectMake(128, 406, 46, 20));
		lbl_idealist_wins.setText("");
		lbl_idealist_wins.setBackgroundColor(0);
		lbl_idealist_wins.setFont(UIFont.fontWithName("TrebuchetMS-Bold",12));
		lbl_idealist_wins.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_idealist_wins);
		
		lbl_idealist_top10=new UILabel(this);
		lbl_idealist_top10.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_idealist_top10.setFrame(H.CGRectMake(175, 406, 46, 20));
		lbl_idealist_top10.setText("");
		lbl_idealist_top10.setBackgroundColor(0);
		lbl_idealist_top10.setFont(UIFont.fontWithName("TrebuchetMS-Bold",12));
		lbl_idealist_top10.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_idealist_top10);
		
		lbl_idealist_score=new UILabel(this);
		lbl_idealist_score.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_idealist_score.setFrame(H.CGRectMake(225, 406, 58, 20));
		lbl_idealist_score.setText("");
		lbl_idealist_score.setBackgroundColor(0);
		lbl_idealist_score.setFont(UIFont.fontWithName("TrebuchetMS-Bold",12));
		lbl_idealist_score.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_idealist_score);
		
		// The caption shares the header image's frame so its text centres on it; FirstInit moves
		// and widens both together.
		lbl_header=new UILabel(this);
		lbl_header.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		lbl_header.setFrame(H.CGRectMake(124, 25, 137, 25));
		lbl_header.setText("");
		lbl_header.setBackgroundColor(0);
		lbl_header.setFont(UIFont.fontWithName("TrebuchetMS-Bold",16));
		lbl_header.setTextColor(Color.argb(255, 255, 255, 255));
		vi_main.addSubview(lbl_header);
		
		
		// Read-only name label over the text field's area; SetNameSetTextField shows either this
		// label or the field.
		lbl_myname =new UILabel(this);
		
		lbl_myname.setFont(UIFont.fontWithName("TrebuchetMS-Bold",16));
		lbl_myname.setText("");
		
		lbl_myname.setTextAlignment(Gravity.CENTER_HORIZONTAL);
		
		lbl_myname.setBackgroundColor(0);
		lbl_myname.setTextColor(Color.argb(255, 255, 255, 255));
		
		lbl_myname.setFrame(H.CGRectMake(134, 73, 150, 38));
		vi_main.addSubview(lbl_myname); 
	
		
		// Confirm button beside the name field; it calls ChangeNick and is visible only while the
		// name can be edited.
		btn_addchange=new UIButton(this);
		btn_addchange.setFont(UIFont.fontWithName("Helvetica-Bold",15));
		btn_addchange.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
		btn_addchange.setBackgroundImage(UIImage.Create(this,"button-gametype.png"),"UIControlStateNormal");
		btn_addchange.setFrame(H.CGRectMake(256, 76, 32,32));	
		btn_addchange.addTarget(this, "btn_addchange_Click");
		vi_main.addSubview(btn_addchange);
		
		// Close button; btn_exit_Click posts the avatar choice before finishing.
		UIButton btn=new UIButton(this);
		btn.setFont(UIFont.fontWithName("Helvetica-Bold",15));
		btn.setBackgroundImage(UIImage.Create(this,"close.png"),"UIControlStateNormal");
		btn.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
		btn.setFrame(H.CGRectMake(268, 20, 32,32));	
		btn.addTarget(this, "btn_exit_Click");
		vi_main.addSubview(btn);
		
		
		// Holds the photo and share buttons so FirstInit can hide both in the HI game type.
		vi_social=new UIView(this);
		vi_social.setBackgroundColor(Color.argb(0, 0, 0, 0));
		vi_social.setFrame(H.CGRectMake(20, 23, 101,29));	
		vi_main.addSubview(vi_social);
		
		btn=new UIButton(this);
		btn.setFrame(H.CGRectMake(0, 0, 34, 29));	
		btn.setFont(UIFont.fontWithName("Helvetica-Bold",15));
		btn.setBackgroundImage(UIImage.Create(this,"button-photo.png"),"UIControlStateNormal");
		btn.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
		btn.addTarget(this, "btn_photo_Click");
		vi_social.addSubview(btn);
		
		btn=new UIButton(this);
		btn.setFont(UIFont.fontWithName("Helvetica-Bold",15));
		btn.setBackgroundImage(UIImage.Create(this,"button-social.png"),"UIControlStateNormal");
		btn.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
		btn.setFrame(H.CGRectMake(35, 0, 66, 29));
		// The share handler builds its text from the app name and the header caption.
		btn.addTarget(this, "ShareClick");
		vi_social.addSubview(btn);
		
		setContentView(view);
		
		myself = this;
	
    }
	
    @Override
	protected void onStart()
    {
		super.onStart();
		// Runs on every start, not only on creation, so returning to this screen re-applies the
		// layout, captions and name rules and fetches the profile again.
		viewDidLoad();
    }
    
    
    void viewDidLoad()
    { 
    	// FirstInit runs first so the HI layout is set before captions are written; the name rules
    	// are applied before the reply arrives, and the reply later fills the field or the label.
    	FirstInit();
		SetLocalization();
		SetNameSetTextField();
		GetProfile();
		
		CreateProfileRequest();
    }
      
    
    void GoBack()
    {
    	finish();
    }
      
     

      void SetLocalization()
      {
           
          // Each caption is read by key and upper-cased for the current language; the three mode
          // titles come from colour-named keys.
          lbl_header.setText(H.upperCaseForLang(H.m_readStringValue(this,"profile_txt_profile"))); 
          lbl_rating.setText(H.upperCaseForLang(H.m_readStringValue(this,"general_rating"))); 
          lbl_level.setText(H.upperCaseForLang(H.m_readStringValue(this,"general_level")));
          lbl_wins.setText(H.upperCaseForLang(H.m_readStringValue(this,"profile_winner")));
          lbl_top10.setText(H.upperCaseForLang(H.m_readStringValue(this,"profile_topten")));
          lbl_score.setText(H.upperCaseForLang(H.m_readStringValue(this,"general_txt_score")));
          lbl_classic.setText(H.upperCaseForLang(H.m_readStringValue(this,"general_txt_h_blue")));
          lbl_rational.setText(H.upperCaseForLang(H.m_readStringValue(this,"general_txt_h_green")));
          lbl_idealist.setText(H.upperCaseForLang(H.m_readStringValue(this,"general_txt_h_red")));
   
          
      }
      void FirstInit()
      { 
    	// In HI game type the avatar browser and social buttons are hidden, and the header is
    	// widened into the freed space. INVISIBLE hides a view but keeps its place.
    	if(H.m_readGlobalValue("globalGameType").equals("HI"))
    	{
    		 vi_avatar_changer.setVisibility(View.INVISIBLE);
    		 vi_social.setVisibility(View.INVISIBLE);
    		 
           	// The header moves from x 124, width 137 to x 24, width 237, so its right edge stays
           	// at 261 while it covers the hidden buttons' area; the caption below ends at 257.
           	iv_header.setFrame(H.CGRectMake(24,25, 237, 25)); 
           	lbl_header.setFrame(H.CGRectMake(27,25, 230, 25)); 
    		
    		btn_left.setVisibility(View.INVISIBLE);
    		btn_right.setVisibility(View.INVISIBLE);
    	}
      }
      
      void SetNameSetTextField()
      {
          // tf_name and lbl_myname overlap, so exactly one of them is shown.
          if(isNameSetOpen())
          {
        	  btn_addchange.setBackgroundImage_forState(UIImage.Create(this,"button-gametype"),"UIControlStateNormal");
            tf_name.setVisibility(View.VISIBLE);   
              btn_addchange.setVisibility(View.VISIBLE);  
              lbl_myname.setVisibility(View.INVISIBLE);
          }
          else
          {
              lbl_myname.setVisibility(View.VISIBLE);
              btn_addchange.setVisibility(View.INVISIBLE);
              tf_name.setVisibility(View.INVISIBLE); 
          }
      } 
      /**
       * Allows name editing in this order: a stored silver flag, a purchased nickname change, or a
       * guest nickname with at least 1000 xp or pro status. Any other case returns false.
       */
      boolean isNameSetOpen()
      { 
    	  
    	  // This one-time flag opens editing by itself; ChangeNickFinished clears it after a
    	  // successful change.
    	  if(H.gameSettings.getBoolean("silverNickChange", false))
    		  return true;
    	  
    	  if(Store.myStore().isNickSetBuy())
              return true;
    	  
    	  // The current nick is matched, upper-cased, against the localized guest nick as a
    	  // substring, so a guest name with a suffix still counts. Example: a k_xp of 1200 opens
    	  // editing; 999 does not unless the player is pro.
    	  if( H.upperCaseForLang( H.m_readGlobalValue("k_nick")).contains( H.upperCaseForLang(H.m_readStringValue(this,"guest_Nick"))))
          {
        	  // An empty xp value returns false before parsing, so Integer.parseInt is never given
        	  // an empty string.
        	  if(H.m_readGlobalValue("k_xp").equals(""))
        		  return false;
        	  
        	  if(Integer.parseInt(H.m_readGlobalValue("k_xp")) >= 1000 || GameManager.currentManager.pro)
        		  return true;
        	  else
        		  return false;
          }
          
          return false;
      }
      
      void GetProfile()
      {
    	  // Shows the loading overlay that the profile callbacks hide, then sends the request.
    	  StyleSheet.myStyleSheet().ShowHud(H.m_readStringValue(this,"pop_loading"),this);
     	  CreateProfileRequest();
      }
      
      void CreateProfileRequest()
      {
    	  // didFinish and didFail hold the names of the callback methods below, colon included, so
    	  // the strings must follow any rename of those methods.
    	  RequestParameters params = new RequestParameters();  
          params.type = 3;  
          params.url = "getProfile.php?";
          params.didFinish = "CheckProfileFinished:";
          params.didFail = "CheckProfileFailed:";
          params.isAsynchronous = true;
      	params.me = this;
      	new RequestManager().MakeRequest(params);
      }
      
      public void CheckProfileFinished(final ASIHTTPRequest request)
      {
    	  
      	// Posted to the UI thread because hiding the overlay and writing labels are view changes,
      	// whatever thread the request manager calls back on.
      	this.runOnUiThread(new Runnable() {
      	     public void run() {
      	    	StyleSheet.myStyleSheet().HideHud();
      	        ParseProfileResponse(request.responseString);
      	        
      	    }
      	});     	 
      }
      
      public void CheckProfileFailed(final ASIHTTPRequest request)
      {
      	// A failed fetch hides the overlay and closes the screen, because there is no data to
      	// show.
      	this.runOnUiThread(new Runnable() {
      	     public void run() {
      	    	 StyleSheet.myStyleSheet().HideHud();
      	    	finish();
      	}
      	}); 
      }
      
      // Lines of the response: profile fields, (unused), statistics, level and avatar info, ..., rating
      void ParseProfileResponse(String s)
      {
        	  // Any failure while parsing, such as a short line or a non-numeric value, is caught
        	  // and logged, and the labels already written stay as they are.
        	  try{
        	  
        	  // The pipe is escaped because split takes a regular expression, in which a bare pipe
        	  // means alternation.
        	  String[] strarray =s.split("\n"); 
              
              String[] line1 = strarray[0].split("\\|");
              
              String[] line3 = strarray[2].split("\\|");
              
              String[] info = strarray[3].split("\\|");
              
              // Wins sit at indexes 3, 6 and 9 of the third line and top-ten counts at 5, 8 and
              // 11, one field apart per mode; scores come from indexes 10 to 12 of the first line.
              lbl_classic_wins.setText(line3[3]);
              lbl_classic_top10.setText(line3[5]);
              lbl_classic_score.setText(FormatMe(line1[10]));
              
              lbl_rational_wins.setText(line3[6]);
              lbl_rational_top10.setText(line3[8]);
              lbl_rational_score.setText(FormatMe(line1[11]));
              
              lbl_idealist_wins.setText(line3[9]);
              lbl_idealist_top10.setText(line3[11]);
              lbl_idealist_score.setText(FormatMe(line1[12]));
        	  
              // The rating is the whole last line, however many lines the reply has.
              lbl_myrating.setText(strarray[strarray.length-1]);
  
              // Kept upper-cased so ChangeNick can compare it with the upper-cased field text.
              lastName = H.upperCaseForLang(line1[0]);
              
            tf_name.setText(lastName);
            
              lbl_myname.setText(H.upperCaseForLang(line1[0]));
              // Index 8 of the first line is the level and index 34 the pro flag, both passed on
              // as strings.
              SetLevel_pro(line1[8],line1[34]);
              SetLevelBar(info);
              SetAvatar(info);
          
          }
         catch (Exception ex)
      	    {	 
      	    	Debug.out(ex.getMessage());
      	    }
      }
      
      /**
       * A dash passes through unchanged; any other value is parsed as a double and grouped with
       * the default locale's separators, up to three decimals. Example: 1234567.5 becomes
       * 1,234,567.5 in an English locale. A non-number throws, and ParseProfileResponse catches
       * it.
       */
      String FormatMe(String s)
      {
      	if(s.equals("-"))
      		return "-";
      	
    	DecimalFormat formatter = new DecimalFormat("#,##0.###");	
      	return formatter.format(Double.parseDouble(s)); 
      }
      
          void SetLevel_pro(String lvl,String isPro)
          {
              // Placeholder only; ParseProfileResponse calls SetLevelBar right after, which writes
              // the real percentage.
              lbl_levelpercent.setText("0%%");

              // LevelManager receives the icon and fill views together with the level and the pro
              // flag, and picks their images.
              LevelManager.SetLevelBigIcon_theLevel_isPro(iv_level_icon,lvl,isPro);
              LevelManager.SetLevelBigLongPercent_theLevel_isPro(iv_level_percent,lvl,isPro);
          
              // A label in the icon's own frame draws the level number centred over the icon.
              UILabel lbl= UILabel.alloc(this).initWithFrame_fontName_pointSize(iv_level_icon.frame, "BD_Cartoon_Shout", 36.0);
              lbl.setBackgroundColor(UIColor.clearColor());
              lbl.setTextAlignment(Gravity.CENTER_HORIZONTAL);
              lbl.setText(lvl);
              lbl.setTextColor(UIColor.whiteColor());
              vi_main.addSubview(lbl);

       
          }
          
          void SetLevelBar(String[]info)
          {
        	  // levelXp is the span of the current level, info[2] minus info[3]. Example:
        	  // info[3]=1000, info[2]=2000, info[4]=1500 gives a span of 1000 and 50 percent.
        	  double levelXp = Double.parseDouble( info[2])  -  Double.parseDouble(info[3]);
              double percent = ( Double.parseDouble(info[4]) -  Double.parseDouble( info[3]) ) / levelXp * 100.0;
              // The cap keeps xp past the level's end from drawing the fill wider than the meter.
              if (percent > 100)
                  percent = 100;
              
              // The fill width is the tag's full width scaled by the percentage. Example: a tag of
              // 166 and 50 percent give a width of 83, and the label reads 50.0%.
              double thewidth = iv_level_percent.tag*percent/100;
              iv_level_percent.setFrame( H.CGRectMakeAgain(H.I(120), H.I(217), (int) thewidth, H.I(39)));
              lbl_levelpercent.setText(H.F("%.1f%%", Double.valueOf(percent)));
          } 
          
          /**
           * info[5] holds an avatar name or NOAVATAR. A name is loaded and its position looked up
           * in the store list; if it is absent, avatarIndex keeps its earlier value, and with
           * duplicates the last match wins. NOAVATAR shows the pro or non-pro default portrait.
           */
          void SetAvatar(String[]info)
          {
              if (!info[5].equals("NOAVATAR"))
              {
                   
                  UpdateAvatar(info[5]);  
                  for (int i = 0; i < Store.myStore().avatarArray.size(); i++)
                  {
                      if (info[5].equals(Store.myStore().avatarArray.get(i)))
                      {
                          avatarIndex = i;
                      }
                  }
              }
              else
              { 
            	  if(GameManager.currentManager.pro || GameManager.currentManager.silverPro)
            		  iv_avatar.setImage(UIImage.Create(this,"portre-pro"));
            	  else
            		  iv_avatar.setImage(UIImage.Create(this,"portre-nonpro"));
              }
              
          }
          
      
          /**
           * Posts the chosen avatar name, or NOAVATAR while the index is -1. No callbacks are set,
           * so the reply is not handled here.
           */
          void CreateAvatarRequest()
          {
              RequestParameters params = new RequestParameters();
              if (avatarIndex < 0)
                  params.url = String.format("setAvatar.php?avatar=%s&", "NOAVATAR");
              else
                  params.url =String.format("setAvatar.php?avatar=%s&",Store.myStore().avatarArray.get(avatarIndex));

              params.isAsynchronous = true;
              params.me = this; 
              params.type = 2; 
              new RequestManager().MakeRequest(params);
          }
          
          /**
           * Builds the image address from the avatar name plus an rb.png suffix, then hides the
           * loading overlay that the arrow buttons show.
           */
          void UpdateAvatar(String str)
          {
              String avatarUrl=String.format("http://data.avatars.example/kelimeavi/global/avatar/%srb.png",str);
              iv_avatar.setImageURL(avatarUrl);
              
              StyleSheet.myStyleSheet().HideHud();
          }

          /**
           * Plays the forward swish after a left press and the backward swish otherwise;
           * btn_left_Click schedules it when it falls back to the default portrait.
           */
          public void NewAvatarAnimation()
          {
            if(leftButtonPressed)
              SoundManager.mySoundManager(this).performSelector("playForwardSwish");
            else
            	SoundManager.mySoundManager(this).performSelector("playBacwardSwish");
          }
    
    /**
     * Sends a change only when the upper-cased field text differs from lastName and is at most 15
     * characters. Example: 16 characters show the failure dialog and stop here, 15 go on to the
     * request.
     */
    void ChangeNick()
    {
    	if(H.upperCaseForLang(tf_name.getText().toString()).compareTo(lastName) == 0)
            return;
    	
    	if( tf_name.getText().toString().length()>15)
    	{
    		Store.myStore().ShowDialog(this, H.m_readStringValue(H.globalContext,"guest_Change_popup_Header"), H.m_readStringValue(H.globalContext,"guest_ChangeFail"), H.m_readStringValue(H.globalContext,"guest_Change_OkButton")); 
    		return;
    	}
    	
        ChangeNickRequest(); 
 
        // The event is logged as soon as the request is sent, before any reply arrives.
        Bundle bundle = new Bundle();
        bundle.putString("Click", "Change Nick");
        firebase.getFirebaseAnalytics().logEvent("click_changenick",bundle); 
    }
    
    
    void ChangeNickRequest()
    {
        RequestParameters params = new RequestParameters();  
        
        // The nickname is URL-encoded so spaces and non-ASCII letters survive in the query string.
        params.url = "udidsave.php?nick="+Uri.encode(tf_name.getText().toString())+"&";
        params.didFinish = "ChangeNickFinished:";
        params.didFail = "ChangeNickFailed:";
        params.isAsynchronous = true;
          
    	params.me = this;
    	params.type = 2;
    	
    	// Both nickname callbacks hide this overlay.
    	StyleSheet.myStyleSheet().ShowHud(H.m_readStringValue(this,"pop_loading"),this);
    	new RequestManager().MakeRequest(params);
    }
    
    public void ChangeNickFinished(final ASIHTTPRequest request)
    {
    	this.runOnUiThread(new Runnable() {
  	     public void run() {
	    	 
   	    	StyleSheet.myStyleSheet().HideHud();
			// The reply is compared as exact text: OK, ERR1 or anything else, each showing its own
			// dialog.
			if(request.responseString.equals( "OK" ))
	        {
	            // On success the new name becomes both the shared nick and lastName, so tapping
	            // again with the same text sends nothing.
	            GameManager.currentManager.nick = H.upperCaseForLang(tf_name.getText().toString());
	            lastName = GameManager.currentManager.nick;
	            Store.myStore().SyncInventory("1", "-1");
	            
	            Store.myStore().inventoryArray.set(1, "0");
	            
	            
	            Store.myStore().ShowDialog(myself,  H.m_readStringValue(H.globalContext,"guest_Change_popup_Header"), H.m_readStringValue(H.globalContext,"guest_ChangeSuccess"), H.m_readStringValue(H.globalContext,"guest_Change_OkButton")); 

	            lbl_myname.setText(GameManager.currentManager.nick);
	            
	            // Clearing the silver flag lets a silver nickname change be used only once.
	            if(H.gameSettings.getBoolean("silverNickChange", false))
	            {
	            	H.gameSettings.edit().putBoolean("silverNickChange",false).commit();
	            }
	            
	            // Re-checks isNameSetOpen now that the flag and inventory have changed, which may
	            // swap the field back to the read-only label.
	            SetNameSetTextField();
	        }
	        else if(request.responseString.equals("ERR1"))
	        {
	        	Store.myStore().ShowDialog(myself, H.m_readStringValue(H.globalContext,"guest_Change_popup_Header"), H.m_readStringValue(H.globalContext,"guest_ChangeFail1"), H.m_readStringValue(H.globalContext,"guest_Change_OkButton"));
	        }
	        else
	        {
	        	Store.myStore().ShowDialog(myself, H.m_readStringValue(H.globalContext,"guest_Change_popup_Header"), H.m_readStringValue(H.globalContext,"guest_ChangeFail"), H.m_readStringValue(H.globalContext,"guest_Change_OkButton"));

	        }	
    	 }
    	});
    }
    
    public void ChangeNickFailed(final ASIHTTPRequest request) 
    { 
    	// A transport failure shows the same generic failure dialog as an unrecognised reply.
    	this.runOnUiThread(new Runnable() {
    	     public void run() {
	    	 StyleSheet.myStyleSheet().HideHud();
	         Store.myStore().ShowDialog(myself, H.m_readStringValue(H.globalContext,"guest_Change_popup_Header"), H.m_readStringValue(H.globalContext,"guest_ChangeFail"), H.m_readStringValue(H.globalContext,"guest_Change_OkButton")); 
    	    }
    	}); 
        
    }
    
    public void btn_photo_Click() throws Exception
    {
    	// Plays the grab sound and then takes the screenshot; any exception thrown by screenshot
    	// goes to the caller.
    	SoundManager.mySoundManager(this).performSelector("playGrab"); 
    	
        UIView view=new UIView(this);
        view.setBackgroundColor(UIColor.whiteColor());
        
    	screenshot();
    }                                            
    
    public void ShareClick() throws PackageManager.NameNotFoundException, Exception
    {
    	H.Share(this,H.m_readStringValue(this,"app_name") + " "+ lbl_header.getText().toString());
    }
    
    
    public void btn_exit_Click()
    {
        SoundManager.mySoundManager(this).performSelector("playBacwardSwish");
        
        Bundle bundle = new Bundle();
        bundle.putString("Click", "Close Button");
        firebase.getFirebaseAnalytics().logEvent("click_closebutton",bundle); 
        
        // The avatar choice is posted on every close, changed or not, and the screen finishes
        // without waiting for the reply.
        CreateAvatarRequest();
        
        finish();
        
    }
    
    public void btn_addchange_Click()
    { 
        ChangeNick();
    }
    
    public void btn_right_Click()
    { 
    	
    	GameManager.currentManager.dynamicBackground = null;
        leftButtonPressed = false;
        // A null or empty avatar list leaves both the index and the image unchanged.
        if( Store.myStore().avatarArray == null)
            return; 
        
        int elementCount =Store.myStore().avatarArray.size();
        if (elementCount == 0)
            return; 
        // Steps forward and clamps at the last entry. Example: with 3 avatars, index -1 becomes 0,
        // and index 2 stays at 2 and reloads the same avatar.
        avatarIndex++;
        if (avatarIndex > elementCount - 1)
            avatarIndex = elementCount - 1;
        
        // UpdateAvatar hides this overlay after it sets the image address.
        StyleSheet.myStyleSheet().ShowHud(H.m_readStringValue(this,"pop_loading"),this);
        UpdateAvatar(Store.myStore().avatarArray.get(avatarIndex));
        
        Bundle bundle = new Bundle();
        bundle.putString("Click", "Avatar Change");
        firebase.getFirebaseAnalytics().logEvent("click_avatarchange",bundle); 
        
    }
    
    public void btn_left_Click()
    { 
    	GameManager.currentManager.dynamicBackground = null;
        leftButtonPressed = true;
        
        if( Store.myStore().avatarArray == null)
            return; 
        
        if (Store.myStore().avatarArray.size() == 0)
            return; 
        // Above 0 the index steps back one and that avatar is loaded.
        if (avatarIndex > 0)
        {
            avatarIndex -= 1;
            StyleSheet.myStyleSheet().ShowHud(H.m_readStringValue(this,"pop_loading"),this);
            UpdateAvatar(Store.myStore().avatarArray.get(avatarIndex));
            return;
        }
        // Reached only at index 0 or -1: the index becomes -1, meaning no avatar, and the default
        // portrait for the player's pro status is shown.
        if (avatarIndex < 1)
        {
            avatarIndex = -1;
            if(GameManager.currentManager.pro || GameManager.currentManager.silverPro)
          		  iv_avatar.setImage(UIImage.Create(this,"portre-pro"));
              else
            	  iv_avatar.setImage(UIImage.Create(this,"portre-nonpro"));
            
            // The sound plays through NewAvatarAnimation after a delay of 0.01; the left arrow
            // logs its analytics event only in this branch.
            performSelector_withObject_afterDelay("NewAvatarAnimation",null,0.01);
            
            Bundle bundle = new Bundle();
            bundle.putString("Click", "Avatar Change");
            firebase.getFirebaseAnalytics().logEvent("click_avatarchange",bundle); 
            return;
        }
    }
    
}
