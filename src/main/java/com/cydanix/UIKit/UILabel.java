/*
 * A TextView sized by its frame that picks its own text size. bestSize starts at the font size and
 * steps down 0.5 px at a time until the text fits the frame's width times linecount, and its
 * height times linecount fits the frame's height. The size is recomputed by setFrame,
 * setText(String) and setFont. fontsize is 0 until setFont runs, and bestSize returns that 0 in
 * the meantime.
 */
package com.cydanix.UIKit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.Locale;

public class UILabel extends TextView {
	
	/**
	 * In bestSize, linecount multiplies both the available width and the measured text height.
	 */
	public int linecount=1;
	public int text_width,text_height;
	public CGRect frame;
	
	Context context;
	

	public UILabel(Context context) {
		super(context);
		this.context=context;
		setGravity(Gravity.CENTER_VERTICAL);		
	}
	
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		setMeasuredDimension(frame.size.width,frame.size.height);
	}
	
	public static UILabel alloc(Context context) {		
		return new UILabel(context);
	}

	public UILabel initWithFrame_fontName_pointSize(CGRect frame,String fontName,double pointSize) {
		// setFont runs after setFrame, so the final bestSize sees both the frame and the font
		// size.
		setFrame(frame);
		setFont(UIFont.fontWithName(fontName, pointSize));
		return this;
	}

	public Object setFrame(CGRect _frame){
		frame=_frame;
		text_width=_frame.size.width;
		text_height=_frame.size.height;
		setLayoutParams(new AbsoluteLayout.LayoutParams(_frame.size.width,_frame.size.height,_frame.origin.x,_frame.origin.y));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) bestSize());	
		return this;
	}

	public void setTextValue(String text) {
		  setText(text);
	}
	
	/**
	 * Each character that matches "Ə" ignoring case is lowercased in the default locale; all other
	 * characters are copied unchanged.
	 */
	public String azString(String sstr){
		StringBuilder str=new StringBuilder();
		for(char ch:sstr.toCharArray()){
			String strch=Character.toString(ch);
			if(strch.equalsIgnoreCase("Ə"))
				str.append(strch.toLowerCase(Locale.getDefault()));
			else
				str.append(strch);
		}
		return str.toString();
	}
	
	/**
	 * Only calls whose argument is typed String reach this overload and trigger resizing; calls
	 * with a CharSequence go to TextView.setText directly.
	 */
	public void setText(String text) {
		super.setText(text);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) bestSize());
	}
	
	
	public void setNumberOfLines(int num){
		this.setLines(num);
	}
	
	public double fontsize=0;
	// Largest size, up to the font size, at which the text fits the frame.
	public double bestSize(){
		
		String text=getText().toString();
		if(text.equals("")) return 0;
		Paint paint=new Paint();
		Rect bounds=new Rect();
		paint.setTypeface(getTypeface());
		
		// The max followed by the clamp always gives fontsize. For example, fontsize 20 with a
		// current size of 30 gives 20.
		float textSize=(float) Math.max(fontsize, getTextSize());
		if(textSize>fontsize)textSize=(float) fontsize;
		boolean ok=false;
		
		// A size that never fits stops at 5: starting from 20 it goes 20, 19.5 and so on down to
		// 5.0, where the loop ends and returns 5.
		while(!ok&&textSize>5){
			paint.setTextSize(textSize);
			paint.getTextBounds(text, 0, text.length(), bounds);
			int textH=bounds.height();
			
			// With width 100, linecount 2 and measureText 180, 200 > 180 passes; a height of 40
			// then needs textH of at most 19.
			ok=(text_height>textH*linecount&&text_width*linecount>paint.measureText(text));
			if (!ok) textSize-=0.5;
		}
		
		
		return textSize;
	}

	public void setAlpha(double alpha) {
		
	}


	public void setLineBreakMode(int lineBreakByWordWrapping) {
		
	}
	
	@Override
	public void setTextAlignment(int align){
		// 0 is left, 1 is center and 2 is right; any other value gives vertical centering only.
		int iAlign=0;
		if(align==2)
			iAlign=Gravity.RIGHT;
		else if(align==1)
			iAlign=Gravity.CENTER_HORIZONTAL;
		else if(align==0)
			iAlign=Gravity.LEFT;
				
		setGravity(Gravity.CENTER_VERTICAL|iAlign);
	}

	@Override
	public void setTextColor(int color) {
		if(color==Color.WHITE){
			// White text gets a 1 px black shadow offset by (1, 1).
			setShadowLayer(1, 1, 1, Color.BLACK);
		}
		super.setTextColor(color);
	}

	public void setFont(UIFont font) {
		Typeface type=M.getTypefaceForFont(font,H.GlobalLang());
		// A null typeface leaves the current typeface in place.
		if(type!=null)setTypeface(type);
		fontsize=font.size;
		setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) bestSize());			
	}
	

}
