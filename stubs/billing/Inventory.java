// Stand-in for the in-app billing helper's inventory: the stand-in store holds no purchase
// and offers every item at 0.99 USD.
package billing;

public class Inventory {
    public Purchase getPurchase(String sku) {
        return null;
    }

    public SkuDetails getSkuDetails(String sku) {
        // The same price for any sku, even an unknown one, which the sample helper answers with
        // null.
        return new SkuDetails("990000", "USD");
    }
}
