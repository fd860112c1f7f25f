/*
 * Wraps a ScrollView, or a HorizontalScrollView without scrollbars, that holds one transparent
 * contentView sized to rect. addSubview puts children into contentView, so rect sets the
 * scrollable extent, while setFrame sets the visible viewport.
 */
package com.cydanix.UIKit;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

public class UIScrollView extends UIView{
	public ViewGroup scroll;
	public UIView contentView;
	public CGRect frame;
	public double tag;

	public UIScrollView(Context context, CGRect rect,Boolean vertical) {
		super(context);
		// vertical is unboxed here, so null throws NullPointerException.
		if(vertical){
			scroll=new ScrollView(context);
		}else{
			scroll=new HorizontalScrollView(context);
			scroll.setVerticalScrollBarEnabled(false);
			scroll.setHorizontalScrollBarEnabled(false);
		}
		contentView=new UIView(context);
		contentView.setBackgroundColor(Color.TRANSPARENT);		
		contentView.setFrame(rect);
		scroll.addView(contentView);
		addView(scroll);
	}

	@Override
	public void addSubview(View view){
		contentView.addView(view);
	}
	
	@Override
	public Object setFrame(CGRect _frame){
		frame=_frame;
		setLayoutParams(new AbsoluteLayout.LayoutParams(_frame.size.width,_frame.size.height,_frame.origin.x,_frame.origin.y));
		return this;
	}
}
