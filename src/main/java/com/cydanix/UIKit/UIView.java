/*
 * An AbsoluteLayout whose setFrame converts a CGRect into absolute layout params; UIScrollView
 * builds on it, while the other widgets here build the same params in their own setFrame.
 */
package com.cydanix.UIKit;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

public class UIView extends AbsoluteLayout{
	public UIView(Context context) {
		super(context);
	}
	
	/**
	 * Returns a new, unrelated UIView; this instance is not used.
	 */
	public UIView alloc(Context context) {		
		return new UIView(context);
	}
	public Object  initWithFrame(CGRect frame) {
		return setFrame(frame);
	}

	public Object setFrame(CGRect _frame){
		setLayoutParams(new AbsoluteLayout.LayoutParams(_frame.size.width,_frame.size.height,_frame.origin.x,_frame.origin.y));
		return this;
	}
	
	public void addSubview(View view){
		addView(view);
	}		
	
	public void setHidden(boolean hide){
		if(hide){
			// INVISIBLE still takes layout space.
			setVisibility(View.INVISIBLE);
		}else{
			setVisibility(View.VISIBLE);
		}
			
		
	}
	
	// Places the view below the top offset, or aligned to the bottom of the screen.
	public UIView setFrame(boolean top,CGRect frame){
		// Top mode shifts y down by H.TOP.
		if(top){
			LayoutParams lp=new LayoutParams(frame.size.width,frame.size.height,frame.origin.x,(int) (frame.origin.y+H.TOP));
			setLayoutParams(lp);	
		}else{
			// Bottom mode ignores origin.y: with H.HEIGHT 1920 and height 200, y becomes 1720.
			LayoutParams lp=new LayoutParams(frame.size.width,frame.size.height,frame.origin.x,(int)(H.HEIGHT -frame.size.height));
			setLayoutParams(lp);	
		}
		return this;
	}
}
