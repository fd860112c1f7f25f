/*
 * Shows an Appodeal banner for an activity and logs banner impressions and clicks to Firebase
 * Analytics. The activity's application must be an AnalyticsApplication, or the cast in the
 * constructor throws ClassCastException. Callbacks are registered when the Banner is constructed;
 * tryLoad then shows the banner and destroy hides it.
 */
package com.cydanix.UIKit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.cydanix.kelimeavi.AnalyticsApplication;
import com.mopub.mobileads.MoPubView;

public class Banner {
	Activity act;
	AnalyticsApplication firebase;
	public static String interstitialAdUnitId;
	public  static int width, height;
	public static String bannerAdUnitId;
	
	
	public Banner(Activity a){
		act = a;

		firebase = (AnalyticsApplication) a.getApplication();

		Appodeal.setBannerCallbacks(new BannerCallbacks() {
			@Override
			public void onBannerLoaded(int height, boolean isPrecache) {

			}

			@Override
			public void onBannerFailedToLoad() {

			}

			@Override
			public void onBannerShown() {
				// Each impression logs "ads_banner_shown" with a single Banner parameter; a click
				// logs "ads_banner_click" in the same way.
				Bundle params = new Bundle();
				params.putString("Banner", "Banner Impression");
				firebase.getFirebaseAnalytics().logEvent("ads_banner_shown", params);
			}

			@Override
			public void onBannerClicked() {
				Bundle params = new Bundle();
				params.putString("Banner", "Banner Click");
				firebase.getFirebaseAnalytics().logEvent("ads_banner_click", params);
			}

			@Override
			public void onBannerExpired() {

			}
		});
	}
	
	/**
	 * Hides the banner on the activity stored at construction.
	 */
	public void destroy(Activity p){
		Appodeal.hide(act,Appodeal.BANNER);
	}

	MoPubView mopub;

	public void tryLoad(){
		System.out.println("Test appodeal");
		// top banner
		Appodeal.show(act,16);
	}
	
	void setView(View v){
		// Places mopub at the top centre, sized by the static width and height shared by all
		// instances; v must be a ViewGroup, or the cast fails.
		FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width, height, Gravity.TOP|Gravity.CENTER_HORIZONTAL);

		p.topMargin=0;
		p.leftMargin=0;
		
		mopub.setLayoutParams(p);
		
		((ViewGroup)v).addView(mopub);
		
	}
}
