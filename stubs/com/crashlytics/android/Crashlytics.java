// Stand-in for the Crashlytics crash reporter: logs the keys and exceptions it is given.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public static void setString(String key, String value) {
        // Only logs, with key and value joined without a separator; Crashlytics keeps the pair for
        // later crash reports.
        Log.d(TAG, key + value);
    }

    public static void setInt(String key, int value) {
        Log.d(TAG, key + value);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException", throwable);
    }
}
