// Stand-in for the in-app billing helper's purchase record. The stand-in store signs nothing,
// so the signature is empty.
package billing;

import java.util.UUID;

public class Purchase {
    String mItemType = "inapp";
    String mOrderId = UUID.randomUUID().toString();
    String mPackageName;
    String mSku;
    String mDeveloperPayload;
    String mSignature = "";

    /**
     * Built from plain fields, where the sample helper parses the store's purchase JSON and
     * signature.
     */
    Purchase(String sku, String developerPayload, String packageName) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
        mPackageName = packageName;
    }

    public String getSku() {
        return mSku;
    }
}
