/*
 * Runs one purchase request for the product id and index passed in the launching Intent, reports
 * the outcome through the activity result, then closes. onCreate wires a Handler, the
 * FugoPurchaseObserver and a BillingService bound to this activity, then registers the observer
 * with ResponseHandler before any request is made. Billing callbacks then arrive on the observer,
 * which finishes the activity when the purchase response comes back. onDestroy undoes the
 * registration and unbinds the service.
 */
package com.cydanix.kelimeavi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.cydanix.UIKit.H;
import com.cydanix.billing.BillingService;
import com.cydanix.billing.Consts;
import com.cydanix.billing.PurchaseObserver;
import com.cydanix.billing.ResponseHandler;

public class InAppManager extends Activity {
    /**
     * Preference key in H.gameSettings, written only after restoreTransactions reports RESULT_OK.
     */
    private static final String DB_INITIALIZED = "db_initialized";

    private Handler mHandler;
    private BillingService mBillingService;
    private FugoPurchaseObserver mFugoPurchaseObserver;

    /**
     * Called when Activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        mFugoPurchaseObserver = new FugoPurchaseObserver(this, mHandler);
        mBillingService = new BillingService();
        mBillingService.setContext(this);

        // Registered before any billing call so responses to this activity's requests reach the
        // observer.
        ResponseHandler.register(mFugoPurchaseObserver);

        // Both extras are passed unchanged to requestPurchase, and a missing extra arrives as
        // null.
        String productId=getIntent().getStringExtra("sku");
        String productIndex=getIntent().getStringExtra("indexes");

        // The || short-circuits, so requestPurchase runs only when checkBillingSupported returns
        // true. Result 1 equals Activity.RESULT_FIRST_USER, which differs from RESULT_OK (-1) and
        // RESULT_CANCELED (0), so the caller can tell a failure to start from a declined purchase.
        if (!mBillingService.checkBillingSupported() || !mBillingService.requestPurchase(productId, productIndex)) {
            setResult(1);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called when this activity is no longer needed and is being destroyed.
     * We free resources here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        ResponseHandler.unregister(mFugoPurchaseObserver);
        mBillingService.unbind();
    }

    /**
     * When billing is supported and the local flag has not been set yet,
     * restoreTransactions is called. The flag is set once the server
     * reports that the transactions have been restored, so later
     * starts don't call restoreTransactions again.
     */
    private class FugoPurchaseObserver extends PurchaseObserver {
        public FugoPurchaseObserver(Activity activity, Handler handler) {
            super(activity, handler);
        }

        @Override
        public void onBillingSupported(boolean supported) {
            if (supported) {
                SharedPreferences preferences = H.gameSettings;
                boolean initialized = preferences.getBoolean(DB_INITIALIZED, false);
                if (!initialized) {
                    mBillingService.restoreTransactions();
                }
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String productId, int quantity,
                long purchaseTime, String developerPayload) {

        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                                              Consts.ResponseCode responseCode) {
            // Any other code finishes without calling setResult, so the caller receives the
            // default RESULT_CANCELED.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }else{
                finish();
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                                                  Consts.ResponseCode responseCode) {
            // On any other code the flag stays false, so the next onBillingSupported(true)
            // requests a restore again.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                SharedPreferences preferences = H.gameSettings;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(DB_INITIALIZED, true);
                // commit writes synchronously, so the flag is on disk before this callback
                // returns.
                editor.commit();
            }
        }
    }
}
