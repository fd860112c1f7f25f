/*
 * Fetches the bitmap on AsyncTask's background thread and applies it on the UI thread in
 * onPostExecute. The scene is taken from H.activeActivity when the task object is created, so the
 * picture goes to that scene even if another screen is showing by the time it arrives.
 */
package com.cydanix.UIKit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.cydanix.kelimeavi.GameManager;

// Loads the player's background picture (global k_backroundAdress) and sets it as the window
// background of the scene on screen; FugoScene.dynaBackround reuses it from then on.
class backgroundPicture extends AsyncTask<Void, Void, Bitmap> {
	private final FugoScene scene = (FugoScene) H.activeActivity;

	@Override
	protected Bitmap doInBackground(Void... params) {
		try {
			return scene.drawable_from_url(H.m_readGlobalValue("k_backroundAdress"));
		} catch (Exception e) {
			// Any failure, including an unreadable address, becomes a null bitmap.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A failed download leaves both the window background and the shared dynamicBackground as
		// they were.
		if (bitmap == null)
			return;
		GameManager.currentManager.dynamicBackground = new BitmapDrawable(scene.getResources(), bitmap);
		scene.getWindow().setBackgroundDrawable(GameManager.currentManager.dynamicBackground);
	}
}
