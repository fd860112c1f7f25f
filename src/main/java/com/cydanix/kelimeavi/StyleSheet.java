/*
 * Shows and hides a progress overlay: ShowHud stores the message and context in static fields
 * before starting a HudThread with no arguments, and HideHud calls Dismiss on a new HudThread.
 */
package com.cydanix.kelimeavi;

import android.content.Context;

public class StyleSheet {

    private static StyleSheet _instance;
    public static Context ctx;
    public static String message;

    public static StyleSheet myStyleSheet() {
        if (_instance == null) {
            _instance = new StyleSheet();
        }
        return _instance;
    }

    public void ShowHud(String message, final Context ctx) {
        StyleSheet.message = message;
        StyleSheet.ctx = ctx;
        new HudThread().execute();
    }

    public void HideHud() {
        new HudThread().Dismiss();
    }

}
