// Stand-in for the AppLovin SDK: its event service logs the purchases it is given.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    public static AppLovinSdk getInstance(Context context) {
        // A new object on each call, where the SDK hands out one shared instance.
        return new AppLovinSdk();
    }

    public AppLovinEventService getEventService() {
        return (intent, parameters) -> Log.d("AppLovin", "trackInAppPurchase " + parameters);
    }
}
