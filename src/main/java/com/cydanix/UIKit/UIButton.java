/*
 * A Button that takes its size and position from a CGRect frame and, when clicked, calls a named
 * method on a target object. addTarget stores the target and the method name. onClick plays a
 * click sound, ignores clicks that come within 400 ms of the last accepted click on any UIButton,
 * then finds and invokes the method by reflection. Background images for named states collect in
 * one StateListDrawable, and the text shrinks to fit when the text changes or the width grows.
 */
package com.cydanix.UIKit;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

import com.cydanix.kelimeavi.SoundManager;

import java.lang.reflect.InvocationTargetException;

public class UIButton extends Button implements View.OnClickListener {

	/**
	 * The drawable uses the first added entry whose state set matches, so the order of
	 * setBackgroundImage calls decides which image shows.
	 */
	StateListDrawable bg=new StateListDrawable();
	public CGRect frame;
	public int tag;
	String action;
	Object target;
	/**
	 * Static, so an accepted click on one button blocks clicks on every button for 400 ms.
	 */
	static long lastClick=0;
	boolean click=false;
	
	public UIButton(Context context) {
		super(context);
		
		setOnClickListener(this);
		
		setBackgroundDrawable(bg);
		setHapticFeedbackEnabled(true);
	}
	
	/**
	 * Ignores the parent's measure specs, so setFrame must run before the first layout pass.
	 */
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		setMeasuredDimension(frame.size.width,frame.size.height);
	}
	
	public void setTag(int _tag){
		tag=_tag;
		super.setTag(tag);
	}

	public void onClick(View v){
		SoundManager.mySoundManager(H.globalContext).playClick();
		// The sound plays before this check, so ignored clicks still make a sound. If a click is
		// accepted at 1000 ms, a click at 1300 is dropped and lastClick stays 1000, so a click at
		// 1450 passes.
		if(SystemClock.uptimeMillis()-lastClick<400)return;
		lastClick=SystemClock.uptimeMillis();
		try {
			// An action of "tap:" invokes a public tap(UIButton) with this button; "tap" invokes a
			// public no-argument tap(). Lookup and invocation failures are only printed. addTarget
			// must be called before the first click.
			if(action.endsWith(":")){
				target.getClass().getMethod(action.substring(0, action.length()-1),UIButton.class).invoke(target,this);
			}else{
				target.getClass().getMethod(action).invoke(target);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {e.printStackTrace();
		} catch (IllegalArgumentException e) {e.printStackTrace();
		} catch (IllegalAccessException e) {e.printStackTrace();
		} catch (InvocationTargetException e) {e.printStackTrace();}		
	}	
	
	public void setTextValue(CharSequence text){
		super.setText(text);
	}
	
	public Object setFrame(CGRect _frame){
		this.frame=_frame;
		setLayoutParams(new AbsoluteLayout.LayoutParams(_frame.size.width,_frame.size.height,_frame.origin.x,_frame.origin.y));
		// A left padding of 21 gives a top padding of -30; any other value gives a top padding of
		// 0. Horizontal padding is set to 5 on both sides either way.
		if(getPaddingLeft()==21){
			setPadding(5,-30,5, 0);
		}else{
			setPadding(5,0,5, 0);
		}
		
		return this;
	}
	
	public void addTarget(Object target, String action) {
		this.target=target;
		this.action=action;		
	}
	
	public void setTitleColor(int color, String state) {
		setTextColor(color);		
	}

	public void setFont(UIFont font) {
		setTypeface(M.getTypefaceByLang(H.GlobalLang()));
		setTextSize((float)font.size);			
	}

	public void setBackgroundImage(Drawable bg, String state) {
		if(state=="UIControlStateNormal"){
			this.bg.addState(ENABLED_STATE_SET,bg);
			this.bg.addState(EMPTY_STATE_SET, bg);
		}
		if(state=="UIControlStateHighlighted"){
			this.bg.addState(ENABLED_FOCUSED_STATE_SET, bg);
		}
		if(state=="UIControlStateSelected"){
			this.bg.addState(SELECTED_STATE_SET, bg);
		}
		setBackgroundDrawable(this.bg);		
	}
	
	public void setBackgroundImage_forState(Drawable bg, String state) {
		setBackgroundImage(bg, state);		
	}
	
	public void SetUnclick(){
	}
	
	// Shrinks the text until it fits the available width and a third of the height.
	private void refitText(String text, int textWidth, int textHeight) {
		synchronized (this) {
	        if (text == "")
	            return;
	        if (textWidth > 0) {
	            int availableWidth = textWidth - this.getPaddingLeft()
	                                 - this.getPaddingRight();
	            TextPaint paint = getPaint();
	            Rect bounds = new Rect();
	            paint.getTextBounds(text, 0, text.length(),bounds);
	            while ((bounds.width() > availableWidth)||(bounds.height()>textHeight/3.5)) {
	                // Each pass lowers the size by 1 px and measures again. For example, a height
	                // of 140 allows text bounds up to 40 px tall.
	                setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
	                paint.getTextBounds(text, 0, text.length(),bounds);
	            }
	        }
	    }
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int before,int after) {
		super.onTextChanged(text, start, before, after);
		String curText=text.toString();
		refitText(curText, this.getWidth(),this.getHeight());
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldwidth, int oldheight) {
		super.onSizeChanged(w, h, oldwidth, oldheight);
		// Only growth triggers a refit, which includes the first layout from width 0; before
		// layout getWidth() is 0, so onTextChanged does not shrink anything.
		if (w > oldwidth) {
	        refitText(getText().toString(),w, h);
	    }
	}
}
