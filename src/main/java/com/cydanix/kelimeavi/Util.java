/*
 * Screen helpers: getMetrics reads the display metrics once, caches them and derives
 * targetDensity, the device density clamped between minDensity and sourceDensity, while isTablet
 * reports large or extra-large screens.
 */
package com.cydanix.kelimeavi;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.cydanix.UIKit.M;

public class Util {

    static DisplayMetrics metrics;

    public static int targetDensity;

    public static final int minDensity = 320;
    public static final int sourceDensity = 480;

    public static DisplayMetrics getMetrics(Activity ctx) {
        // Only the first call measures; later calls return the cached metrics whatever activity
        // they pass, and targetDensity stays 0 until that first call.
        if (metrics == null) {
            metrics = new DisplayMetrics();
            ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            
            targetDensity = metrics.densityDpi;
            
            M.fdbg("tar density: " + targetDensity);
            M.fdbg("src density: " + Util.sourceDensity);
            
            // Example: 640 dpi becomes 480, 240 dpi becomes 320, and 420 dpi stays 420.
            if (targetDensity > Util.sourceDensity) {
                targetDensity = Util.sourceDensity;
            } else if (targetDensity < Util.minDensity) {
                targetDensity = Util.minDensity;
            }
            
            M.fdbg("scl density: " + targetDensity);         
        }
        return metrics;
    }

    public static boolean isTablet(Activity ctx) {
        return (ctx.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
