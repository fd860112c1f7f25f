/*
 * An EditText placed by setFrame with its padding cleared. Its typeface comes from M by language,
 * its size is font.size in pixels, and alignment codes 0, 1 and 2 map to left, center and right
 * with vertical centering.
 */
package com.cydanix.UIKit;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.EditText;

public class UITextField extends EditText {
	public UITextField(Context context) {
		super(context);
	}
	
	public void setTextValue(CharSequence text){
		super.setText(text);
	}
	
	public void addSubview(View view){
	}

	public Object setFrame(CGRect _frame){
		setLayoutParams(new AbsoluteLayout.LayoutParams(_frame.size.width,_frame.size.height,_frame.origin.x,_frame.origin.y));
		// Clearing the padding removes the EditText background's default insets, so the text uses
		// the whole frame.
		setPadding(0,0,0, 0);
		return this;
	}

	@Override
	public void setTextAlignment(int align) {
		
		int gravity=0;
		if(align==2)
			gravity=Gravity.RIGHT;
		else if(align==1)
			gravity=Gravity.CENTER_HORIZONTAL;
		else if(align==0)
			gravity=Gravity.LEFT;
        setGravity(Gravity.CENTER_VERTICAL|gravity);
	}

	public void setFont(UIFont font) {
		Typeface type=M.getTypefaceForTextField(font,H.GlobalLang());
		setTypeface(type);
		// Pixel units use font.size, already scaled by H.RATIO, as raw pixels; UIButton.setFont
		// instead passes it in the default sp unit.
		setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) font.size);			
	}

	public void setBackgroundImage(Drawable image) {
		setBackgroundDrawable(image);
	}	
}
