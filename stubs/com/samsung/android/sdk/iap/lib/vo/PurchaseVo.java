// Stand-in for the Samsung in-app purchase record of a finished payment.
package com.samsung.android.sdk.iap.lib.vo;

import java.util.UUID;

public class PurchaseVo {
    private final String itemId;
    private final String purchaseId = UUID.randomUUID().toString();

    public PurchaseVo(String itemId) {
        this.itemId = itemId;
    }

    public String dump() {
        return "ItemId       : " + itemId + "\nPurchaseId   : " + purchaseId;
    }
}
