/* Stand-in for the outside billing library (anjlab-style BillingProcessor over Play Billing): it answers
   unpaid. Nothing is owned, purchase flows end cancelled, and only a test's own call to
   BillingManager.markOwnedForTest(productId) makes a product owned. Prices come from a small table here. */
package l1;

/** The purchase data of one owned product. */
public final class PurchaseRecord {
    public final String orderId;
    public final String productId;
    public final long purchaseTime;
    public final String purchaseToken;
    public final boolean autoRenewing;

    public PurchaseRecord(String orderId, String productId, long purchaseTime, String purchaseToken, boolean autoRenewing) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.purchaseToken = purchaseToken;
        this.autoRenewing = autoRenewing;
    }
}
