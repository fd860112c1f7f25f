/*
 * Forwards the view and URL unchanged to the urlimageviewhelper library's setUrlDrawable; nothing
 * is added.
 */
package com.cydanix.UIKit;

import android.widget.ImageView;

// Loads a URL image into a view off the UI thread; the latest URL set on a view wins.
public final class UrlImageViewHelper {
	public static void setUrlDrawable(ImageView imageView, String url) {
		com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(imageView, url);
	}
}
