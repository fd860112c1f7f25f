/*
 * A WebView placed by setFrame; JavaScript is enabled only once setFrame has been called.
 */
package com.cydanix.UIKit;

import android.content.Context;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

public class UIWebView extends WebView {

	public UIWebView(Context context) {
		super(context);
	}

	public Object setFrame(CGRect _frame){
		getSettings().setJavaScriptEnabled(true);
		setLayoutParams(new AbsoluteLayout.LayoutParams(_frame.size.width,_frame.size.height,_frame.origin.x,_frame.origin.y));
		return this;
	}
}
