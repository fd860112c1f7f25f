// Stand-in for the AppCoins billing SDK's wallet helper: logs the context it is given.
package com.appcoins.sdk.billing.helpers;

import android.content.Context;
import android.util.Log;

public class WalletUtils {
    public static void setContext(Context context) {
        Log.d("WalletUtils", "setContext " + context.getPackageName());
    }
}
