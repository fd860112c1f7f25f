/*
 * Counts app launches in the "apprater" preferences. Once enough launches and days have passed
 * since the first launch, it shows a dialog with three buttons: open the store page, dismiss, or
 * dismiss for good. Until the third button sets "dontshowagain", the dialog reappears on every
 * qualifying launch. All dialog texts come from localized strings read through H.globalContext.
 */
package com.cydanix.kelimeavi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydanix.UIKit.H;

public class AppRater {
    private final static int DAYS_UNTIL_PROMPT = 3;
    private final static int LAUNCHES_UNTIL_PROMPT = 25;
    /**
     * Static fields are set when the class is first used, so H.globalContext must already be set
     * before any AppRater call.
     */
    private static final String APP_TITLE = H.m_readStringValue( H.globalContext,"reviewTitle");
    /**
     * Null when the package lookup throws NameNotFoundException.
     */
    private static final String APP_PNAME = PackageName();

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        // The counter grows on every call that "dontshowagain" does not stop, including calls that
        // show the dialog.
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no launch has been recorded yet, so the current time is saved as the first
        // launch.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least n days and n launches before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // Three days is 3*24*60*60*1000 = 259,200,000 ms, which fits in an int. Both
            // conditions must hold: the 25th launch qualifies only if three days have passed since
            // the first launch.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }

        // Commits the counters after the dialog is shown; the dialog only keeps the editor for
        // later use.
        editor.commit();
    }

    public static String PackageName(){
        String result = null;
        try {
            result = H.globalContext.getPackageManager().getPackageInfo(H.globalContext.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }


    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle(APP_TITLE);

        LinearLayout ll = new LinearLayout(mContext);
        ll.setOrientation(LinearLayout.VERTICAL);

        TextView tv = new TextView(mContext);
        tv.setText(H.m_readStringValue( H.globalContext,"reviewMessage"));
        tv.setWidth(240);
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);

        Button b1 = new Button(mContext);
        b1.setText(H.m_readStringValue(H.globalContext, "reviewOkButton"));
        b1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing through the market scheme with this app's package name.
                // It does not set "dontshowagain", so the prompt can appear again.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                dialog.dismiss();
            }
        });
        ll.addView(b1);

        Button b2 = new Button(mContext);
        b2.setText(H.m_readStringValue(H.globalContext, "reviewCancelButton"));
        b2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ll.addView(b2);

        Button b3 = new Button(mContext);
        b3.setText(H.m_readStringValue(H.globalContext, "reviewCancelButton1"));
        b3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same editor as app_launched, so committing here saves the flag along
                // with any pending counter changes.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(b3);

        dialog.setContentView(ll);
        dialog.show();
    }
}
