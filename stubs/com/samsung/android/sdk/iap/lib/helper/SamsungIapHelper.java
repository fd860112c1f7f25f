// Stand-in for the Samsung in-app purchase helper (IAP 4 API): there is no Samsung store here,
// so every payment answers "cancelled" (unpaid) through the listener unless a test's own call
// to setTestPaymentResult(true) makes it answer success (code 0).
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

public class SamsungIapHelper {
    private static final int PAYMENT_CANCELED = 1;
    private static boolean testPaid;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Ignores mode and returns a new helper on each call, where the SDK hands out one shared
     * helper.
     */
    public static SamsungIapHelper getInstance(Context context, int mode) {
        return new SamsungIapHelper();
    }

    public static void setTestPaymentResult(boolean paid) {
        testPaid = paid;
    }

    public void startPayment(String itemId, boolean showSuccessDialog, OnPaymentListener listener) {
        final boolean paid = testPaid && itemId != null;
        handler.post(() -> {
            if (paid) {
                listener.onPayment(new ErrorVo(0, "Success"), new PurchaseVo(itemId));
            } else {
                listener.onPayment(new ErrorVo(PAYMENT_CANCELED, "Payment cancelled"), null);
            }
        });
    }
}
