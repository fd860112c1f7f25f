package com.cydanix.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cydanix.UIKit.H;
import com.cydanix.kelimeavi.GameManager;
import com.cydanix.kelimeavi.Store;

/**
 * Static relay from the billing service to a single registered observer. Only one observer is held
 * at a time, and a later register replaces the earlier one.
 */
public class ResponseHandler {
    private static final String TAG = "ResponseHandler";
    private static PurchaseObserver sPurchaseObserver;

    /**
     * Registers an observer that tracks the state of purchases and subscriptions.
     * @param observer the PurchaseObserver
     */
    public static synchronized void register(PurchaseObserver observer) {
        sPurchaseObserver = observer;
    }

    /**
     * Unregisters an observer that tracks the state of purchases and subscriptions.
     * @param observer the PurchaseObserver
     */
    public static synchronized void unregister(PurchaseObserver observer) {
        // Clears the held observer whichever observer is passed in.
        sPurchaseObserver = null;
    }

    /**
     * Notifies the registered {@link PurchaseObserver} of the support status for in-app billing
     * if there is one, otherwise does nothing.
     * @param supported true if in-app billing is supported; false, otherwise
     */
    public static void checkBillingSupportedResponse(boolean supported) {
        // Reads the field once so the null check and the call see the same observer even if
        // unregister runs in between.
        PurchaseObserver observer = sPurchaseObserver;
        if (observer != null) {
            observer.onBillingSupported(supported);
        }
    }
    
    /**
     * Notifies the registered {@link PurchaseObserver} of additional information from the in-app
     * buy page if there is one, otherwise does nothing.
     * @param pendingIntent PendingIntent from the new Billing service Buy page
     * @param intent that is used to start the pending intent.
     */
    public static void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {
    	PurchaseObserver observer = sPurchaseObserver;
    	if (observer == null) {
    		return;
    	}
    	
    	observer.startBuyPageActivity(pendingIntent, intent);
    }

    /**
     * Notifies the registered {@link PurchaseObserver} of changes in the state of
     * a purchase or subscription if there is one, otherwise does nothing.
     * @param context the context
     * @param purchaseState the changed state of the purchase or subscription
     * @param productId the product ID (or "SKU")
     * @param orderId an identifier for the order
     * @param purchaseTime the time the product was purchased, in milliseconds
     * @param developerPayload any developer-specific payload that should be in the
     *     purchase or subscription object
     */
    public static void purchaseResponse(final Context context,
            final Consts.PurchaseState purchaseState, final String productId,
            final String orderId, final long purchaseTime, final String developerPayload) {
        // The work runs on a new thread, so this method returns before inventory, settings and the
        // observer are updated.
        new Thread(new Runnable() {
            public void run() {
            	//do them on the new thread
            	
            	if (purchaseState == Consts.PurchaseState.PURCHASED)
            	{
            		Store.myStore().SyncInventory(developerPayload, "1");
            		// The flag is keyed by product ID: true after a purchase, false after a cancel
            		// or refund. commit() writes synchronously, which only blocks this background
            		// thread.
            		H.gameSettings.edit().putBoolean(productId, true).commit();
    				// developerPayload must be non-null, because equals is called on it. The value
    				// "0" is the one that also toggles pro mode.
    				if (developerPayload.equals("0"))
    				{
    					GameManager.currentManager.makepro();
    					GameManager.currentManager.pro = true;
    				}
            	}
            	// States other than PURCHASED, CANCELED and REFUNDED change nothing locally but
            	// are still forwarded to the observer.
            	if (purchaseState == Consts.PurchaseState.CANCELED || purchaseState == Consts.PurchaseState.REFUNDED)
            	{
            		Store.myStore().SyncInventory(developerPayload, "-1");
            		H.gameSettings.edit().putBoolean(productId, false).commit();
    				if (developerPayload.equals("0"))
    				{
    					GameManager.currentManager.makeunpro();
    					GameManager.currentManager.pro = false;
    				}
            	}
            	
                // This uses the class lock that register and unregister take, so the observer
                // cannot be swapped between the check and the call. The quantity is always
                // reported as 1.
                synchronized (ResponseHandler.class) {
                    if (sPurchaseObserver != null) {
                        sPurchaseObserver.postPurchaseStateChange(
                                purchaseState, productId, 1, purchaseTime, developerPayload);
                    }
                }
          }}).start();
    }

    /**
     * Notifies the registered {@link PurchaseObserver} of a purchase request
     * response from the server if there is one, otherwise does nothing.
     * @param context the context
     * @param request the purchase request
     * @param responseCode the response status code for the purchase request
     */
    public static void responseCodeReceived(Context context,
            BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
        // Takes one snapshot of the observer, as in checkBillingSupportedResponse.
        PurchaseObserver observer = sPurchaseObserver;
        if (observer != null) {
            observer.onRequestPurchaseResponse(request, responseCode);
        }
    }

    /**
     * Notifies the registered {@link PurchaseObserver} of a restore transactions
     * response from the server if there is one, otherwise does nothing.
     * @param context the context
     * @param request the restore transactions request
     * @param responseCode the response status code for the request
     */
    public static void responseCodeReceived(Context context,
            BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
        PurchaseObserver observer = sPurchaseObserver;
        if (observer != null) {
            observer.onRestoreTransactionsResponse(request, responseCode);
        }
    }
}
