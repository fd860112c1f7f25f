/*
 * Subclasses implement the four callbacks; the package-private methods are for callers inside the
 * billing package. startBuyPageActivity launches the store's purchase screen from the stored
 * activity. postPurchaseStateChange queues onPurchaseStateChange on mHandler instead of calling
 * it. The other three callbacks get no such hop and run on whichever thread invokes them.
 */
package com.cydanix.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

/**
 * Receives the billing service's answers through {@link ResponseHandler}. Purchase state changes
 * are posted to the given handler, so onPurchaseStateChange runs on that handler's thread.
 */
public abstract class PurchaseObserver {
    private static final String TAG = "PurchaseObserver";
    private final Activity mActivity;
    private final Handler mHandler;

    public PurchaseObserver(Activity activity, Handler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
            int quantity, long purchaseTime, String developerPayload);

    public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            Consts.ResponseCode responseCode);

    public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            Consts.ResponseCode responseCode);

    /** Starts the store's buy page from the activity. */
    void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
        try {
            // Zero flag mask, flag values and extra flags, so the intent's flags are left as they
            // are.
            mActivity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // A failed launch is only logged; no callback reports it, so the caller learns nothing
            // of it.
            Log.e(TAG, "error starting buy page", e);
        }
    }

    void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
            final int quantity, final long purchaseTime, final String developerPayload) {
        // The parameters are final so that the Runnable can capture them; if the handler's looper
        // has quit, post returns false and the change is lost.
        mHandler.post(new Runnable() {
            public void run() {
                onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
            }
        });
    }
}
