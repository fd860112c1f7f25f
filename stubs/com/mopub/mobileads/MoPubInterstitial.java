// Stand-in for the MoPub SDK's interstitial: no ad network, so nothing loads.
package com.mopub.mobileads;

import android.util.Log;

public class MoPubInterstitial {
    public void load() {
        Log.d("MoPubInterstitial", "load: no ad network");
    }

    public void destroy() {
    }
}
