// Stand-in for the Appodeal ad SDK: there is no ad network here, so no ad ever loads or shows
// and the callbacks set here are kept but never called.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    private static final String TAG = "Appodeal";
    private static BannerCallbacks bannerCallbacks;
    private static InterstitialCallbacks interstitialCallbacks;

    public static void initialize(Activity activity, String appKey, int adTypes) {
        Log.d(TAG, "initialize key=" + appKey + " types=" + adTypes);
    }

    public static void disableNetwork(Context context, String network) {
        Log.d(TAG, "disableNetwork " + network);
    }

    public static String getVersion() {
        // A fixed string, not the SDK's version name.
        return "stand-in";
    }

    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static boolean show(Activity activity, int adTypes) {
        Log.d(TAG, "show " + adTypes + ": nothing loaded");
        return false;
    }

    /**
     * Empty body, where the SDK hides the banner that is shown.
     */
    public static void hide(Activity activity, int adTypes) {
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }
}
