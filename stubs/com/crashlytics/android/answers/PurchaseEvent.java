// Stand-in for the Answers SDK's purchase event.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseEvent extends AnswersEvent {
    /**
     * Returns void, where the SDK's setters return the event for chaining.
     */
    public void putItemPrice(BigDecimal price) {
        attributes.put("itemPrice", price);
    }

    public void putCurrency(Currency currency) {
        attributes.put("currency", currency);
    }

    public void putSuccess(boolean success) {
        attributes.put("success", success);
    }

    public void putItemId(String itemId) {
        attributes.put("itemId", itemId);
    }
}
