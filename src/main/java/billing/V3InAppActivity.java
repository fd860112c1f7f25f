/*
 * Runs one Google Play in-app purchase for the SKU passed in the launching intent, then closes.
 * onCreate builds a public key string, creates an IabHelper and starts setup. The setup callback
 * queries the inventory. The inventory listener logs a checkout event, then either consumes a
 * purchase the user already owns or, after two seconds, starts the purchase flow through
 * initiateReq. The purchase result arrives in onActivityResult, which hands it to the helper; the
 * helper calls mPurchaseFinishedListener, which stores the unlock, syncs the store and logs
 * analytics. The price and currency read during the inventory query are kept in fields for the
 * later purchase and revenue events.
 */
package billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.applovin.sdk.AppLovinEventService;
import com.applovin.sdk.AppLovinSdk;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.cydanix.UIKit.H;
import com.cydanix.kelimeavi.AnalyticsApplication;
import com.cydanix.kelimeavi.GameManager;
import com.cydanix.kelimeavi.Store;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class V3InAppActivity extends Activity {
    /**
     * Filled only by the purchase listener on a successful, matching purchase. onActivityResult
     * reads both after the helper has handled the result, and it sends the AppLovin revenue event
     * only when neither is null.
     */
    BigDecimal big = null;
    Currency currency = null;
    String part1,part2;
    /**
     * Set by the inventory listener from the SKU's price in micros, for example 4990000 micros
     * gives 4.99. It stays 0 when the inventory has no details for the SKU.
     */
    double mPrice = 0;
    /**
     * Replaced by the SKU details' currency code when the inventory query finds them. The purchase
     * listener turns it into a Currency and leaves currency null when Currency.getInstance rejects
     * the code.
     */
    String mCurrency = "USA";
    /**
     * Static, so every instance shares it. onCreate sets it from the "sku" extra. It is the item
     * id in the Answers purchase event and the SKU looked up for consumption.
     */
    static String SKU_PREMIUM = "";
    /**
     * Set in initiateReq just before the purchase flow starts. The purchase listener compares the
     * purchased SKU against it, so a result that arrives without initiateReq having run counts as
     * a mismatch.
     */
    String mySku;
    // Debug tag, for logging
    protected static final String TAG = "V3InAppActivity";
    // The helper object
    IabHelper mHelper;

    /**
     * Used when the intent's "unified" extra is true. It reverses each of the two fixed strings
     * and joins them with "A" between them. For example, "abc" becomes "cba". The joined key is
     * logged and then given to IabHelper.
     */
    private String getBase64EncodedKeyForShopUnified()
    {
        String a="CKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
        String b="BAQADIQIGqypZXmyWqO650ha86RqaTfgOfcl/UGxiDZDU7OwLmtXbM48+cgrATJixqUpPMMn6XPfaVdKimlmDtFJfy2SFI3QtkOXnyNTaXXSogJ1aK9RLDL6bnV5jcWIOu9VXbB58k4mYec/xfdxtSeF7hzAID1X4XisYnfVRqUBx1EMR2c+8ALqYVVNMy+7Y0mOqzHWSyVrv0tq5d+bvhzafY9yj1GakHoqK5MUoasB06VzlxGuTDfl2nWXH0SBtSA6JZYR4Juq+4D2SJMvAabTqXOBXW+f5MFN2X/vvW37SzGO9mWD0X+D152hLceUGgtSKTkMfaQ9cpifroj+91EvhuTpAEQ";
        String base64EncodedPublicKey=new StringBuilder(a).reverse().toString()+"A"+new StringBuilder(b).reverse().toString();
        Log.d(TAG,base64EncodedPublicKey);
        return base64EncodedPublicKey;
    }
    /**
     * Chooses a pair of fixed strings by H.GlobalLang(), or by H.GlobalLabel() for "ma" and "nl".
     * It reverses each string into the part1 and part2 fields, then joins them with the one
     * character that getMiddleBit returns for the same language. Both methods test the same values
     * in the same order. A new language needs a branch at the same place in each, or a pair would
     * be joined with the wrong character.
     */
    private String getBase64EncodedKeyForShop()
    {
        if(H.GlobalLang().equalsIgnoreCase("az")) {
            part1 = "SBtSA6JZYR4Juq+4D2SJMvAabTqXOBXW+f5MFN2X/vvW37SzGO9mWD0X+D152hLceUGgtSKTkMfaQ9cpifroj+91EvhuTpAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
            part1 = new StringBuilder(part1).reverse().toString();
            part2 = "BAQADIQIGqypZXmyWqO650ha86RqaTfgOfcl/UGxiDZDU7OwLmtXbM48+cgrATJixqUpPMMn6XPfaVdKimlmDtFJfy2SFI3QtkOXnyNTaXXSogJ1aK9RLDL6bnV5jcWIOu9VXbB58k4mYec/xfdxtSeF7hzAID1X4XisYnfVRqUBx1EMR2c+8ALqYVVNMy+7Y0mOqzHWSyVrv0tq5d+bvhzafY9yj1GakHoqK5MUoasB06VzlxGuTDfl2nWXH";
            part2 = new StringBuilder(part2).reverse().toString();
        }else if(H.GlobalLang().equalsIgnoreCase("bu")){
            part1="vhzafY9yj1GakHoqK5MUoasB06VzlxGuTDfl2nWXH0SBtSA6JZYR4Juq+4D2SJMvAabTqXOBXW+f5MFN2X/vvW37SzGO9mWD0X+D152hLceUGgtSKTkMfaQ9cpifroj+91EvhuTpAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
            part1 = new StringBuilder(part1).reverse().toString();
            part2= "BAQADIQIGqypZXmyWqO650ha86RqaTfgOfcl/UGxiDZDU7OwLmtXbM48+cgrATJixqUpPMMn6XPfaVdKimlmDtFJfy2SFI3QtkOXnyNTaXXSogJ1aK9RLDL6bnV5jcWIOu9VXbB58k4mYec/xfdxtSeF7hzAID1X4XisYnfVRqUBx1EMR2c+8ALqYVVNMy+7Y0mOqzHWSyVrv0tq5d+";
            part2 = new StringBuilder(part2).reverse().toString();
        }else if(H.GlobalLang().equalsIgnoreCase("br")){
            part1="zAID1X4XisYnfVRqUBx1EMR2c+8ALqYVVNMy+7Y0mOqzHWSyVrv0tq5d+bvhzafY9yj1GakHoqK5MUoasB06VzlxGuTDfl2nWXH0SBtSA6JZYR4Juq+4D2SJMvAabTqXOBXW+f5MFN2X/vvW37SzGO9mWD0X+D152hLceUGgtSKTkMfaQ9cpifroj+91EvhuTpAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
            part1 = new StringBuilder(part1).reverse().toString();
            part2= "BAQADIQIGqypZXmyWqO650ha86RqaTfgOfcl/UGxiDZDU7OwLmtXbM48+cgrATJixqUpPMMn6XPfaVdKimlmDtFJfy2SFI3QtkOXnyNTaXXSogJ1aK9RLDL6bnV5jcWIOu9VXbB58k4mYec/xfdxtSeF7";
            part2 = new StringBuilder(part2).reverse().toString();
        }else if(H.GlobalLang().equalsIgnoreCase("gr")){
            part1="wLmtXbM48+cgrATJixqUpPMMn6XPfaVdKimlmDtFJfy2SFI3QtkOXnyNTaXXSogJ1aK9RLDL6bnV5jcWIOu9VXbB58k4mYec/xfdxtSeF7hzAID1X4XisYnfVRqUBx1EMR2c+8ALqYVVNMy+7Y0mOqzHWSyVrv0tq5d+bvhzafY9yj1GakHoqK5MUoasB06VzlxGuTDfl2nWXH0SBtSA6JZYR4Juq+4D2SJMvAabTqXOBXW+f5MFN2X/vvW37SzGO9mWD0X+D152hLceUGgtSKTkMfaQ9cpifroj+91EvhuTpAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
            part1 = new StringBuilder(part1).reverse().toString();
            part2= "BAQADIQIGqypZXmyWqO650ha86RqaTfgOfcl/UGxiDZDU7";
            part2 = new StringBuilder(part2).reverse().toString();
        }else if(H.GlobalLang().equalsIgnoreCase("hr")){
            part1="CKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
            part1 = new StringBuilder(part1).reverse().toString();
            part2= "BAQADIQIGqypZXmyWqO650ha86RqaTfgOfcl/UGxiDZDU7OwLmtXbM48+cgrATJixqUpPMMn6XPfaVdKimlmDtFJfy2SFI3QtkOXnyNTaXXSogJ1aK9RLDL6bnV5jcWIOu9VXbB58k4mYec/xfdxtSeF7hzAID1X4XisYnfVRqUBx1EMR2c+8ALqYVVNMy+7Y0mOqzHWSyVrv0tq5d+bvhzafY9yj1GakHoqK5MUoasB06VzlxGuTDfl2nWXH0SBtSA6JZYR4Juq+4D2SJMvAabTqXOBXW+f5MFN2X/vvW37SzGO9mWD0X+D152hLceUGgtSKTkMfaQ9cpifroj+91EvhuTpAEQ";
            part2 = new StringBuilder(part2).reverse().toString();
        }else if(H.GlobalLang().equalsIgnoreCase("hu")||H.GlobalLabel().equalsIgnoreCase("ma") ||H.GlobalLabel().equalsIgnoreCase("nl")){
            part1="kOXnyNTaXXSogJ1aK9RLDL6bnV5jcWIOu9VXbB58k4mYec/xfdxtSeF7hzAID1X4XisYnfVRqUBx1EMR2c+8ALqYVVNMy+7Y0mOqzHWSyVrv0tq5d+bvhzafY9yj1GakHoqK5MUoasB06VzlxGuTDfl2nWXH0SBtSA6JZYR4Juq+4D2SJMvAabTqXOBXW+f5MFN2X/vvW37SzGO9mWD0X+D152hLceUGgtSKTkMfaQ9cpifroj+91EvhuTpAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
            part1 = new StringBuilder(part1).reverse().toString();
            part2= "BAQADIQIGqypZXmyWqO650ha86RqaTfgOfcl/UGxiDZDU7OwLmtXbM48+cgrATJixqUpPMMn6XPfaVdKimlmDtFJfy2SFI3Q";
            part2 = new StringBuilder(part2).reverse().toString();
        }else if(H.GlobalLang().equalsIgnoreCase("al")){
            part1="m3VziYg2am27YWaukAqepzrVhQwoh6U+0kVXhN4dDg9y5EHfbY8l7Jrw7gp1g1MPZqXy2Eob43dK9tNZ7nqnTPtX3eMR3T0I8KrSfYWRd4p/2Xd1HZHa0pff50dQ5A9Infd9M8mT9JlBFqofZJrQC3sg9C9bK6BFCwR0/4Nvp8fnX4vp6X0nAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
            part1 = new StringBuilder(part1).reverse().toString();
            part2= "BAQADIQ4IieWQXp+8974rMmNLZccKktYexxTU8Ym8E31/umkEV3hcWFd722FN0IljAOogtinUsV72xjJq1sk2NqBVb2SOzU6r8mn+VLQwiaA4JW8xBFPEVJ4XAxn+SaL1//mZtKIixYleOW4grvMqpKYii+GlRYY5RfQq8O";
            part2 = new StringBuilder(part2).reverse().toString();
        }else if(H.GlobalLang().equalsIgnoreCase("lt")){
            part1="LYzeeXivi/3QS5lcmdFEEJzeQ/63HuiaJACP/xu6+sTBU8TmXaHA70CbbLRBSbZOyWqRgBjLCFF/ufQ5+xeE+Fpfg/sDdoMZj5Yxnxhfcoj1V9OKOgCio1wMT0XTEfKwYV2k5LjlpvoseQgVpDKsFhlQ1DO51bDWxivNrs4oVphH5H1vNnmTKI1SQSOD/ctZoYHqqlckEoN89MUti7vJHFfgn+ZpV60gtdCOhl3EU2wJWbLmQX9Yv0RTrpS9nrklk/r05IHXpL3s0dgp82AEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
            part1 = new StringBuilder(part1).reverse().toString();
            part2= "BAQADIw/WCywtEcKCAGUBxILWG7oG05zcHoIY0p8L5BLfmNQi4AupylsrxrAxIyFrElfDvsNJ";
            part2 = new StringBuilder(part2).reverse().toString();
        }else if(H.GlobalLang().equalsIgnoreCase("kk")){
            part1="xGEN+9A2XyESmP16bOBKl/xPoGtMio+KdnK63ABmnL3Qz+a7bZNsi+41p0QPIK9gEBGo+5/Z+Wl/bQr4BphAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
            part1 = new StringBuilder(part1).reverse().toString();
            part2= "BAQADIw0rQsx8Z4W17y5bBhxCIOcSQV/buWAAIhci+V7nR5ARI1BMDqwUXOjHDJqB8hbciGm6MylVUpyvZhv4r878S4aDwO1aPy/56i1V+rMKZydLQzL/7AW4UWNdw0TxLcQPMwt0wErQ/ubvwl6NPGZ24DF32nCtV/vMeE80YsOhi5IXhB8c1PjRYfZ+Ngin/ZzPkrp+B9OrenAIZQn6c66do7nau5eXcYwdpPzrzOR+NT+bcOFm0I+m1aJ0WzggkCTVwNr";
            part2 = new StringBuilder(part2).reverse().toString();
        }else if(H.GlobalLang().equalsIgnoreCase(";")){
            part1="";
            part1 = new StringBuilder(part1).reverse().toString();
            part2= "";
            part2 = new StringBuilder(part2).reverse().toString();
        }else {
            part1 = "CKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
            part1 = new StringBuilder(part1).reverse().toString();
            part2 = "BAQADIQIGqypZXmyWqO650ha86RqaTfgOfcl/UGxiDZDU7OwLmtXbM48+cgrATJixqUpPMMn6XPfaVdKimlmDtFJfy2SFI3QtkOXnyNTaXXSogJ1aK9RLDL6bnV5jcWIOu9VXbB58k4mYec/xfdxtSeF7hzAID1X4XisYnfVRqUBx1EMR2c+8ALqYVVNMy+7Y0mOqzHWSyVrv0tq5d+bvhzafY9yj1GakHoqK5MUoasB06VzlxGuTDfl2nWXH0SBtSA6JZYR4Juq+4D2SJMvAabTqXOBXW+f5MFN2X/vvW37SzGO9mWD0X+D152hLceUGgtSKTkMfaQ9cpifroj+91EvhuTpAEQ";
            part2 = new StringBuilder(part2).reverse().toString();
        }
        if(part1=="" || part2 == ""){
            return "";
        }
        Log.d(TAG,part1+getMiddleBit()+part2);
        return part1+getMiddleBit()+part2;
    }

    /**
     * Returns the single character placed between part1 and part2. It repeats the branch order of
     * getBase64EncodedKeyForShop, and because both methods read H.GlobalLang() and H.GlobalLabel()
     * again on each call, the two calls choose the same branch.
     */
    private  String getMiddleBit(){
        if(H.GlobalLang().equalsIgnoreCase("az")) {
            return "0";
        }else if(H.GlobalLang().equalsIgnoreCase("bu")) {
            return "b";
        }else if(H.GlobalLang().equalsIgnoreCase("br")) {
            return "h";
        }else if(H.GlobalLang().equalsIgnoreCase("gr")) {
            return "O";
        }else if(H.GlobalLang().equalsIgnoreCase("hr")) {
            return "A";
        }else if(H.GlobalLang().equalsIgnoreCase("hu")||H.GlobalLabel().equalsIgnoreCase("ma") ||H.GlobalLabel().equalsIgnoreCase("nl")) {
            return "t";
        }else if(H.GlobalLang().equalsIgnoreCase("al")) {
            return "F";
        }else if(H.GlobalLang().equalsIgnoreCase("lt")) {
            return "b";
        }else if(H.GlobalLang().equalsIgnoreCase("kk")) {
            return "/";
        }else if(H.GlobalLang().equalsIgnoreCase(";")) {
            return "O";
        }else {
            return "A";
        }
    }
    /**
     * Handles the purchase result by Play Billing response code: 0 OK, 1 user cancelled, 3 to 8
     * billing unavailable, item unavailable, developer error, error, already owned and not owned.
     * Any other code, such as 2 or a negative helper code, logs nothing. Every path ends in
     * finish().
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            switch (result.getResponse()) {
                case 0:
                    // A successful result is only honoured for the SKU this activity launched. A
                    // different SKU is logged to Answers as a failure and unlocks nothing.
                    if (purchase.getSku().equals(mySku)) {
                        // commit() writes the unlock flag synchronously, so it is on disk before
                        // finish() closes the activity.
                        H.gameSettings.edit().putBoolean(mySku, true).commit();
                        Log.d(TAG, mySku);
                        // The analytics type is the last dot-separated segment of the SKU, for
                        // example "a.b.coins100" gives "coins100". Any SKU containing "pro"
                        // overrides this to "pro" and also switches GameManager to pro.
                        String[] parts = mySku.split(Pattern.quote("."));
                        String retType = parts[parts.length - 1];
                        if (mySku.contains("pro")) {
                            retType = "pro";
                            GameManager.currentManager.makepro();
                            GameManager.currentManager.pro = true;
                        }
                        AnalyticsApplication application = (AnalyticsApplication) getApplication();
                        Bundle bundle = new Bundle();
                        bundle.putString("Purhcase", retType);
                        application.getFirebaseAnalytics().logEvent("purchase_" + retType, bundle);
                        Log.d(TAG, purchase.mDeveloperPayload);
                        Log.d(TAG, purchase.mItemType);
                        Log.d(TAG, purchase.mOrderId);
                        Log.d(TAG, purchase.mPackageName);
                        Log.d(TAG, purchase.mSignature);
                        // Passes the purchase's developer payload and "1" to Store.SyncInventory
                        // through handleResponse.
                        handleResponse(purchase);
                        try {
                            // BigDecimal.valueOf goes through Double.toString, so an mPrice of
                            // 4.99 becomes exactly 4.99 and not a long binary expansion.
                            big = BigDecimal.valueOf(mPrice);
                        } catch (Exception e) {
                            big = null;
                        }
                        try {
                            currency = Currency.getInstance(mCurrency);
                        } catch (Exception e) {
                            currency = null;
                        }

                        if (big != null && currency != null) {
                            currency.getCurrencyCode();
                        }
                        PurchaseEvent purchaseEvent = new PurchaseEvent();
                        if (big != null) {
                            purchaseEvent.putItemPrice(big);
                        }
                        if (currency != null) {
                            purchaseEvent.putCurrency(currency);
                        }
                        purchaseEvent.putSuccess(true);
                        // The item id comes from the static SKU_PREMIUM and not from
                        // purchase.getSku(). Both come from the intent's "sku" extra.
                        purchaseEvent.putItemId(SKU_PREMIUM);
                        Answers.getInstance().logPurchase(purchaseEvent);

                    } else {
                        Answers.getInstance().logCustom(new CustomEvent("Purchase Fail").
                                putCustomAttribute("msg", "sku mismatch"));
                    }
                    break;
                case 1:
                    Answers.getInstance().logCustom(new CustomEvent("Purchase Cancel"));
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    Answers.getInstance().logCustom(new CustomEvent("Purchase Fail").
                            putCustomAttribute("msg", result.getMessage()));
                    break;
            }
            finish();
        }
    };
    /**
     * Runs once the inventory query ends. It needs setup to have succeeded, and it decides between
     * consuming an owned purchase and starting a new one.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }
            Log.d(TAG, "Query inventory was successful.");
            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */
            String SKU = getIntent().getStringExtra("sku");
            Log.d(TAG, SKU);
            // Either result can be null. A null purchase leads to a new purchase flow. Null
            // details mean the checkout event carries no price or currency.
            Purchase premiumPurchase = inventory.getPurchase(SKU);
            SkuDetails premiumPrice = inventory.getSkuDetails(SKU);

            StartCheckoutEvent startCheckoutEvent = new StartCheckoutEvent();
            startCheckoutEvent.putItemCount(1);
            if(premiumPrice!=null) {
                BigDecimal bigStartPrice = null;
                Currency currencyStartPrice = null;
                try {
                    // If the price string cannot be parsed, mPrice keeps its earlier value and
                    // only the checkout price is left out.
                    mPrice = Double.parseDouble(premiumPrice.getPriceMicros())/1000000.0;
                    bigStartPrice = BigDecimal.valueOf(mPrice);
                } catch (Exception e) {
                    bigStartPrice = null;
                }
                try {
                    // mCurrency is assigned before the Currency lookup, so the purchase listener
                    // sees the Play code even when getInstance throws here.
                    mCurrency=premiumPrice.getCurrency();
                    currencyStartPrice = Currency.getInstance(mCurrency);
                } catch (Exception e) {
                    currencyStartPrice = null;
                }
                if (bigStartPrice != null) {
                    startCheckoutEvent.putTotalPrice(bigStartPrice);
                }
                if (currencyStartPrice != null) {
                    startCheckoutEvent.putCurrency(currencyStartPrice);
                }
            }
            Answers.getInstance().logStartCheckout(startCheckoutEvent);

            // verifyDeveloperPayload always returns true, so any owned copy of the SKU is
            // consumed. The activity finishes right after consumption starts. onDestroy then nulls
            // mHelper, and mConsumeFinishedListener checks for that.
            if (premiumPurchase !=null && verifyDeveloperPayload(premiumPurchase)) {
                Log.d(TAG, "We are pro. Consuming it.");
                alert("Consuming: " + SKU_PREMIUM);
                mHelper.consumeAsync(inventory.getPurchase(SKU_PREMIUM),
                        mConsumeFinishedListener);
                Log.d(TAG,"Probably Consumed it");
                finish();
            }else {
                // The Handler is created on the callback's thread, and it starts the purchase flow
                // 2000 ms later.
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    public void run() {
                        initiateReq();
                    }
                }, 2000);    // Gets this running in 2 seconds
                Log.d(TAG, "Initial inventory query finished; enabling main UI.");
            }
        }
    };

    /**
     * Called only from the purchase listener after a matching successful purchase.
     */
    private void handleResponse(Purchase p){
        Log.d(TAG, "HELLO");
        Store.myStore().SyncInventory(p.mDeveloperPayload, "1");
    }

    /**
     * The key must be chosen before IabHelper is built. SKU_PREMIUM is set before setup starts, so
     * it is ready for the inventory and purchase listeners that setup triggers. A missing
     * "unified" extra defaults to false, which selects the language-specific key.
     */
    public void onCreate(Bundle b) {
        super.onCreate(b);
        Intent i = this.getIntent();
        String base64EncodedPublicKey;
        if (i.getBooleanExtra("unified",false)) {
            base64EncodedPublicKey = getBase64EncodedKeyForShopUnified();
        }else{
            base64EncodedPublicKey = getBase64EncodedKeyForShop();
        }
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        SKU_PREMIUM = i.getStringExtra("sku");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null)
                    return;
                // IAB is fully set up. Now, let's get an inventory of stuff we
                // own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
    }

    /**
     * The request code 10001 is what the helper matches in handleActivityResult. The "indexes"
     * extra is passed as the last argument of launchPurchaseFlow.
     */
    public void initiateReq() {
        Log.d(TAG, "Initiating launchPurchaseFlow Request");
        String SKU = getIntent().getStringExtra("sku");
        String oldSKU = getIntent().getStringExtra("indexes");
        mySku = SKU;
        mHelper.launchPurchaseFlow(this, SKU, 10001, mPurchaseFinishedListener, oldSKU);
    }

    /**
     * The helper returns true for a result it handled. After that, revenue is tracked only if the
     * purchase listener filled both price and currency, and the activity always finishes. Results
     * the helper does not handle go to the default Activity handling.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            if (big != null && currency!=null) {
                //tracking purchase revenue - In App V3
                AppLovinEventService eventService = AppLovinSdk.getInstance(this).getEventService();
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("amount", String.valueOf(big.doubleValue()));
                parameters.put("currency", currency.getCurrencyCode());
                eventService.trackInAppPurchase(data, parameters);
            }
            Log.i(TAG, "onActivityResult handled by IABUtil.");
            finish();
        }
    }

    // We're being destroyed. It's important to dispose of the helper here!
    public void onDestroy() {
        // After dispose, mHelper is set to null. The setup, inventory and consume callbacks check
        // for null so they do nothing once the activity is gone.
        super.onDestroy();
        if (mHelper != null)
            mHelper.dispose();
        mHelper = null;
    }

    /**
     * Only logs the outcome of consuming, or shows an alert on failure. Nothing is provisioned
     * here.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;
            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            } else {
                complain("Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

    // Logs the error and shows it in an alert dialog
    void complain(String message) {
        // Logs at error level and shows the same text in a dialog through alert.
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    // Show an alert, just like complain, but don't mention the program is an
    // error
    void alert(String message) {
        // The dialog has a single OK button with no listener, so tapping it only dismisses the
        // dialog.
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    // The developer payload is not checked; every purchase is accepted
    boolean verifyDeveloperPayload(Purchase p) {
        return true;
    }
}
