// Stand-in for the AppLovin SDK's event service interface.
package com.applovin.sdk;

import android.content.Intent;

import java.util.Map;

public interface AppLovinEventService {
    void trackInAppPurchase(Intent purchaseResult, Map<String, String> parameters);
}
