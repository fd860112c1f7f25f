// Stand-in for the Fabric SDK set-up: logs the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Only logs the kits, unlike Fabric, which initializes each one.
 */
public class Fabric {
    public static Fabric with(Context context, Kit... kits) {
        Log.d("Fabric", "with " + Arrays.toString(kits));
        return new Fabric();
    }
}
