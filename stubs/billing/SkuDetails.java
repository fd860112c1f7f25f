// Stand-in for the in-app billing helper's item details: price in micros and currency code.
package billing;

public class SkuDetails {
    private final String priceMicros;
    private final String currency;

    SkuDetails(String priceMicros, String currency) {
        this.priceMicros = priceMicros;
        this.currency = currency;
    }

    public String getPriceMicros() {
        return priceMicros;
    }

    public String getCurrency() {
        return currency;
    }
}
