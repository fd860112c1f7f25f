/*
 * Adds to UIView a reference to the FugoScene that hosts the popup and a flag that the host and
 * tests read. Each subclass decides in btn_Exit_Click what its close button does.
 */
package com.cydanix.UIKit;

import android.content.Context;

// Base of the full-screen popups (lobby, training chooser, Silver info) that a scene shows over
// itself. Subclasses set delegate to the host scene and build their own view.
public abstract class UIWaitingView extends UIView {
	public FugoScene delegate;
	// True while the popup is up.
	public boolean isVisiable;

	public UIWaitingView(Context context) {
		super(context);
	}

	public abstract void btn_Exit_Click();
}
