// Stand-in for the Answers SDK's start-checkout event.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class StartCheckoutEvent extends AnswersEvent {
    /**
     * Returns void, where the SDK's setters return the event.
     */
    public void putItemCount(int count) {
        attributes.put("itemCount", count);
    }

    public void putTotalPrice(BigDecimal price) {
        attributes.put("totalPrice", price);
    }

    public void putCurrency(Currency currency) {
        attributes.put("currency", currency);
    }
}
