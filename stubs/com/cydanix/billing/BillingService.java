// Stand-in for the store's older (v2) in-app billing service, which no store serves any more:
// billing is reported as not supported and no request is ever sent, so nothing is bought.
package com.cydanix.billing;

import android.content.Context;

public class BillingService {
    public class RequestPurchase {
    }

    public class RestoreTransactions {
    }

    public void setContext(Context context) {
    }

    public boolean checkBillingSupported() {
        // Answers at once, inside this call, where the sample service answers later, after the
        // store replies.
        ResponseHandler.checkBillingSupportedResponse(false);
        return false;
    }

    public boolean requestPurchase(String productId, String developerPayload) {
        return false;
    }

    public boolean restoreTransactions() {
        return false;
    }

    // Nothing was bound, so there is nothing to release.
    public void unbind() {
    }
}
