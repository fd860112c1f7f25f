// Stand-in for the AppCoins proof-of-attention starter: logs that it was asked to start.
package com.appcoins;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class util {
    public static void startPOA(Application application, Context context) {
        Log.d("AppCoins", "startPOA for " + context.getPackageName());
    }
}
