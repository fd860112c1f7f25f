/*
 * Builds a 320×480 popup that presents the Silver Pro membership, choosing one of two layouts from
 * isTR(). In the TR layout the Turkish text is hardcoded and the popup gets a "Tamam" button and a
 * terms button that opens a web page. Otherwise a close button sits at the top right, and
 * SetLocalization replaces the header and body with values fetched by key. Every close path ends
 * in btn_Exit_Click, which hides the popup and sets isResponsive on the delegate. That call needs
 * the context to be a HomeView, besides the FugoScene the constructor requires.
 */
package com.cydanix.kelimeavi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import com.cydanix.UIKit.CGRect;
import com.cydanix.UIKit.FugoScene;
import com.cydanix.UIKit.H;
import com.cydanix.UIKit.UIButton;
import com.cydanix.UIKit.UIFont;
import com.cydanix.UIKit.UIImage;
import com.cydanix.UIKit.UIImageView;
import com.cydanix.UIKit.UILabel;
import com.cydanix.UIKit.UIView;
import com.cydanix.UIKit.UIWaitingView;

@SuppressLint("NewApi") public class PopUpSilver extends UIWaitingView{
	public UIButton btn_Exit;
	public UIView  view, vi_main;
	public UILabel lbl_header, lbl_description;
	public PopUpSilver(Context context) {
		super(context);	
		// The cast throws ClassCastException unless the context is a FugoScene, and delegate must
		// be set before InitView because every subview is created with it.
		delegate = (FugoScene) context;
		InitView();
	}
	
	@Override
	public void btn_Exit_Click() {
		// Only the inner root view is hidden, so the popup's subviews stay attached and can be
		// shown again without rebuilding.
		view.setHidden(true);
		((HomeView)delegate).isResponsive = true;
	}
	
	public void InitView(){
		boolean isTR = isTR();
		
		CGRect view__frame = H.CGRectMake(0, 0, 320, 480);
		// TR needs a taller panel for the longer text and its two buttons: it runs from y 50 to
		// 420 (50+370), against 96 to 396 otherwise.
		CGRect img_frame = isTR ? H.CGRectMake(6, 50, 308, 370) : H.CGRectMake(6, 96, 308, 300);
		CGRect img_silver__frame = isTR ?  H.CGRectMake(110,60,100,100) : H.CGRectMake(110,150,100,100);
		CGRect lbl_header__frame = isTR ? H.CGRectMake(44,160,230,25) : H.CGRectMake(44,115,230,25);
		CGRect lbl_description__frame = isTR ? H.CGRectMake(31, 175, 260, 200) :  H.CGRectMake(31, 210, 260,200);
		// Used only in the non-TR layout, where it sits inside the panel's top right, spanning x
		// 264–296 within a panel ending at 314.
		CGRect btn_Exit__frame = H.CGRectMake(264, 112, 32, 32);
		CGRect btn_VenncyPrivacy__frame = H.CGRectMake(110, 360, 100, 30);
		CGRect btn_Ok__frame = H.CGRectMake(110, 400, 100, 40);

		// The non-TR text stays empty here and is filled in later by SetLocalization.
		String description = isTR ? "Kelime Avı SILVER PRO üyeliği ile\n* Oyun aralarında reklam görerek 10 saniye fazla oynayabilir,\n* Kelimler ile ilgili ipuçları görebilir,\n* En iyiler arasında isminin yanına taç koyabilir,\n* Bulamadığınız kelimerin sözlük anlamlarını öğrenebilirsiniz.\n\nTüm bu özellikleri oyun aralarında reklam gösterimi ile kullanıyorsunuz.\nDilerseniz Kelime Avı SILVER PRO üyeliğinizi “Ayarlar” sayfasından kapatabilirsiniz."
							   : "";
		
		view = new UIView(delegate);
		view.setFrame(view__frame);
		
		vi_main = new UIView(delegate);
		vi_main.setFrame(view__frame);
		vi_main.setBackgroundColor(0);
		view.addSubview(vi_main);
		
		UIImageView img = new UIImageView(delegate);
		img.setImage(UIImage.Create(delegate, "popup-full.png"));
		img.setFrame(img_frame);
		vi_main.addSubview(img);
		
		UIImageView img_silver = new UIImageView(delegate);
		img_silver.setImage(UIImage.Create(delegate, "silver_pro.png"));
		img_silver.setFrame(img_silver__frame);
		vi_main.addSubview(img_silver);
					
		if (isTR) {
			
			// Each TR button is paired with a label of the same frame, added just after it so the
			// text is drawn above the button image.
			UIButton btn_Ok = new UIButton(delegate);
			btn_Ok.setBackgroundImage(UIImage.Create(delegate, "button-option.png"), "UIControlStateNormal");
			btn_Ok.setFrame(btn_Ok__frame);
			// The target is given as a method name, so this string has to match okButton below;
			// the same holds for the other addTarget calls.
			btn_Ok.addTarget(this, "okButton");
			vi_main.addSubview(btn_Ok);
			
			UILabel btn_Ok_lbl = new UILabel(delegate);
			btn_Ok_lbl.setTextAlignment(1);
			btn_Ok_lbl.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16));
			btn_Ok_lbl.setFrame(btn_Ok__frame);
			btn_Ok_lbl.setTextColor(Color.BLACK);
			btn_Ok_lbl.setBackgroundColor(0);
			btn_Ok_lbl.setText("Tamam");
			vi_main.addSubview(btn_Ok_lbl);
			
			UIButton btn_Venncy_Term = new UIButton(delegate);
			btn_Venncy_Term.setFrame(btn_VenncyPrivacy__frame);
			btn_Venncy_Term.addTarget(this, "venncyButton");
			vi_main.addSubview(btn_Venncy_Term);
			
			UILabel btn_Venncy_Term_lbl = new UILabel(delegate);
			btn_Venncy_Term_lbl.setTextAlignment(1);
			btn_Venncy_Term_lbl.setFont(UIFont.fontWithName("TrebuchetMS", 14));
			btn_Venncy_Term_lbl.setFrame(btn_VenncyPrivacy__frame);
			btn_Venncy_Term_lbl.setTextColor(Color.GRAY);
			btn_Venncy_Term_lbl.setBackgroundColor(0);
			btn_Venncy_Term_lbl.setText("Kullanım Şartları");
			vi_main.addSubview(btn_Venncy_Term_lbl);
			
		} else {
			
			UIButton btn_Close = new UIButton(delegate);
			btn_Close.setFont(UIFont.fontWithName("Helvetica-Bold",15));
			btn_Close.setBackgroundImage(UIImage.Create(delegate, "close.png"), "UIControlStateNormal");
			btn_Close.setTitleColor(Color.argb(255, 50, 79, 133), "UIControlStateNormal");
			btn_Close.setFrame(btn_Exit__frame);
			btn_Close.addTarget(this, "btn_Exit_Click");
			vi_main.addSubview(btn_Close);
		}
		
		lbl_header = new UILabel(delegate); 
		lbl_header.setTextAlignment(1);
		lbl_header.setFrame(lbl_header__frame);
		lbl_header.setText("Silver Pro");
		lbl_header.setTextColor(isTR ? Color.BLACK : Color.WHITE);
		lbl_header.setBackgroundColor(0);
		lbl_header.setFont(UIFont.fontWithName("TrebuchetMS-Bold", 16));
		vi_main.addSubview(lbl_header);
		
		lbl_description = new UILabel(delegate); 
		lbl_description.setTextAlignment(isTR ? 0 : 1);
		lbl_description.setFrame(lbl_description__frame);
		lbl_description.setText(description);
		lbl_description.setTextColor(Color.BLACK);
		lbl_description.setBackgroundColor(0);
		lbl_description.linecount = 8;
		lbl_description.setFont(UIFont.fontWithName("TrebuchetMS", 13));
		vi_main.addSubview(lbl_description);
		
		// SetLocalization must run after both labels exist, since it sets their text.
		addView(view);
		SetLocalization();
		isVisiable=true;
	}
	
	public boolean isTR(){		
		// String.equals is case-sensitive, so only the exact value "TR" selects the Turkish
		// layout.
		return (H.GlobalLang().equals("TR"));
	}
	
	public void okButton() {
		btn_Exit_Click();
	}
	
	public void venncyButton() {
		String url = "http://privacy.example/privacy.html";
	    Intent goUrl = new Intent(Intent.ACTION_VIEW , Uri.parse(url));
	    // The page opens through an ACTION_VIEW intent; if no installed app handles it, Android
	    // throws ActivityNotFoundException here.
	    delegate.startActivity(goUrl);
	}
	
	public void SetLocalization(){
		// Returning early keeps the hardcoded Turkish header and text.
		if(isTR()) return; 
		
		try{
			lbl_header.setText(H.m_readStringValue(delegate, "main_pop_silver_header"));
			// If either lookup throws, the exception is swallowed, leaving "Silver Pro" and the
			// empty description set in InitView.
			lbl_description.setText(H.m_readStringValue(delegate, "main_pop_silver_body"));
		}catch(Exception e){};
	}
	
}
