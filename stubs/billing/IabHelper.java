// Stand-in for the store's in-app billing service (the v3 sample helper's API, no checked
// exceptions). There is no store here: setup succeeds, the inventory holds no purchase, and a
// purchase flow ends cancelled (unpaid) unless a test's own call to setTestPurchaseResult(true)
// makes it paid. Every answer comes later on the main looper, as from the store.
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
    private static boolean testPaid;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int requestCode = -1;
    private String sku, payload, packageName;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Ignores both arguments, where the sample helper keeps the key to verify purchase signatures.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public static void setTestPurchaseResult(boolean paid) {
        testPaid = paid;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        handler.post(() -> listener.onIabSetupFinished(new IabResult(0, "Setup successful.")));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        handler.post(() -> listener.onQueryInventoryFinished(
                new IabResult(0, "Inventory refresh successful."), new Inventory()));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        handler.post(() -> listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume.")));
    }

    // Opens no store screen: the flow's result comes back through the activity's
    // onActivityResult, as it would after the store's own screen closed.
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) {
        this.requestCode = requestCode;
        this.sku = sku;
        payload = extraData;
        packageName = act.getPackageName();
        purchaseListener = listener;
        // Throws ClassCastException unless act is a V3InAppActivity, which the sample helper does
        // not require.
        V3InAppActivity activity = (V3InAppActivity) act;
        int resultCode = testPaid ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        handler.post(() -> activity.onActivityResult(requestCode, resultCode, null));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        // Reports success even with null data, where the sample helper fails a result that has no
        // intent data; no signature is checked here.
        if (resultCode == Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"),
                    new Purchase(sku, payload, packageName));
        } else {
            listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
        }
        return true;
    }

    public void dispose() {
        handler.removeCallbacksAndMessages(null);
        purchaseListener = null;
    }
}
