/*
 * Builds a news popup scene from fixed 320x480 design frames: a full-screen backdrop, a header
 * label, a close button, an inner content panel, the logo, and a white web view laid over that
 * panel. Everything is created in onCreate and attached under one transparent container, which
 * sits in the root view that becomes the content view. onStart only plays a sound before handing
 * over to the base class.
 */
package com.cydanix.kelimeavi;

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
import com.cydanix.UIKit.UIWebView;

public class NewsView extends FugoScene {

    public UIView view;
    public UIView vi_main;

    public UIWebView wv_main;
    public UIImageView iv_logo;    
    public UILabel lbl_header;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The root view is passed to setContentView only after all subviews have been attached.
        view  = new UIView(this).setFrame(true, H.CGRectMake(0, 0, 320, 480));

        vi_main = new UIView(this);
        vi_main.setFrame(true, H.CGRectMake(0, 0, 320, 480));
        vi_main.setBackgroundColor(Color.argb(0, 0, 0, 0));       
        view.addSubview(vi_main);

        UIImageView iv_back = new UIImageView(this);
        iv_back.setFrame( H.CGRectMake(0, 0, 320, 480));
        iv_back.setImage( UIImage.Create(this, "popup-full.png"));        
        vi_main.addSubview(iv_back);

        lbl_header = new UILabel(this);
        lbl_header.setTextAlignment(1);
        lbl_header.setFrame(H.CGRectMake(40, 70, 240, 21));
        lbl_header.setTextValue("HABERLER");
        lbl_header.setBackgroundColor(Color.argb(0, 0, 0, 0));
        lbl_header.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16));
        lbl_header.setTextColor(Color.argb( 255, 255, 255, 255 ));

        vi_main.addSubview(lbl_header);

        UIButton exit_btn = new UIButton(this);
        exit_btn.setFont(UIFont.fontWithName("Helvetica-Bold", 15));
        exit_btn.setBackgroundImage(UIImage.Create(this, "close.png"), "UIControlStateNormal");
        exit_btn.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
        exit_btn.setFrame( H.CGRectMake(268,20, 32, 32));        
        // The handler is bound by its method name as a string, so any rename of that method must
        // be matched here.
        exit_btn.addTarget(this, "btn_Exit_Click");

        vi_main.addSubview(exit_btn);

        UIImageView inner_back = new UIImageView(this);
        inner_back.setImage( UIImage.Create(this, "contentbg-news.png"));
        // The inner panel spans x 24 to 296 and y 96 to 456.
        inner_back.setFrame( H.CGRectMake(24, 96, 272, 360));

        vi_main.addSubview(inner_back);

        UIImageView logo = new UIImageView(this);    
        H.SetLogo(this, logo, H.CGRectMake(0, 0, 270, 70));
        logo.setFrame(H.CGRectMake(40, 0, 230, 65));        
        vi_main.addSubview(logo);   

        wv_main = new UIWebView(this);
        wv_main.setBackgroundColor( Color.argb(255, 255, 255, 255));        
        // The web view is inset within that panel, 11 units from its left and 8 from its top,
        // ending at x 285 and y 449.
        wv_main.setFrame( H.CGRectMake(35, 104, 250, 345));

        vi_main.addSubview(wv_main);

        setContentView(view);
    }

    @Override
    protected void onStart() {        
        // The sound starts before the base onStart runs.
        H.myInstance.playSound(this, "tswish");               
        super.onStart();
    }
}
