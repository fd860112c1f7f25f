/*
 * Application class that lazily creates shared Google Analytics and Firebase Analytics objects for
 * screens to fetch. It installs MultiDex before startup and starts the AppCoins SDK helpers in
 * onCreate.
 */
package com.cydanix.kelimeavi;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.appcoins.sdk.billing.helpers.WalletUtils;
import com.appcoins.util;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsApplication extends Application {

    // The following line should be changed to include the correct property id.
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    private Tracker mTracker;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // The method is synchronized, so concurrent callers get the same tracker instead of each
        // creating one.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(PROPERTY_ID);
        }
        return mTracker;
    }

    // Firebase
    synchronized public FirebaseAnalytics getFirebaseAnalytics() {
        if (mFirebaseAnalytics == null) {
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so that classes from secondary dex files
        // can be loaded by later startup code.
        MultiDex.install(this);
    }

    public void launchPOA() {
        util.startPOA(this,getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both SDK setups run once per process, when the application object is created.
        launchPOA();
        setApplicationContextSDK();
    }

    public void setApplicationContextSDK() {
        WalletUtils.setContext(getApplicationContext());
    }

}
