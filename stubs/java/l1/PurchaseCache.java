/* Stand-in for the outside billing library (anjlab-style BillingProcessor over Play Billing): it answers
   unpaid. Nothing is owned, purchase flows end cancelled, and only a test's own call to
   BillingManager.markOwnedForTest(productId) makes a product owned. Prices come from a small table here. */
package l1;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Owned products of one type (subscriptions or one-time purchases), filled by loadOwnedPurchases. */
public final class PurchaseCache {
    /**
     * Memory only here; anjlab's BillingCache stores purchases in shared preferences.
     */
    private final Map<String, PurchaseDetails> entries = new LinkedHashMap<>();

    public synchronized boolean includesProductId(String productId) {
        return productId != null && entries.containsKey(productId);
    }

    public synchronized PurchaseDetails getDetails(String productId) {
        return entries.get(productId);
    }

    public synchronized List<String> getContents() {
        return new ArrayList<>(entries.keySet());
    }

    synchronized void put(PurchaseDetails details) {
        entries.put(details.productId, details);
    }

    synchronized void clear() {
        entries.clear();
    }
}
