/*
 * Launch screen that checks the READ_PHONE_STATE permission, asks for it when it is missing, and
 * then opens MainView and closes itself. onCreate either starts MainView at once or requests the
 * permission, and onRequestPermissionsResult starts MainView whatever the user answered, so the
 * main screen always follows once the request completes.
 */
package com.cydanix.kelimeavi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

@SuppressLint("NewApi")
public class StartView extends Activity {

    /**
     * Request code matched in onRequestPermissionsResult; a result with any other code is ignored.
     */
    private static final int READ_PHONE_STATE_CODE = 99;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.w("StartView", "onCreate: StartView");

        int permissionCheck = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED){
            Log.w("Permission check", "onCreate: Granted");
            StartMainViewIntent();
        } else if (permissionCheck == PackageManager.PERMISSION_DENIED){
            Log.w("Permission check", "onCreate: Denied");
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},READ_PHONE_STATE_CODE);
        }
    }

    private void StartMainViewIntent() {
        Intent intent = new Intent(StartView.this, MainView.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from MainView does not return
        // here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode){
            case READ_PHONE_STATE_CODE:
                // An empty grantResults, as when the request is interrupted, takes the same path
                // as a denial: both branches open MainView.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    StartMainViewIntent();
                } else {
                    StartMainViewIntent();
                }
                    break;
            default:
                break;
        }
    }
}
