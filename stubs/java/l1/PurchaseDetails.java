/* Stand-in for the outside billing library (anjlab-style BillingProcessor over Play Billing): it answers
   unpaid. Nothing is owned, purchase flows end cancelled, and only a test's own call to
   BillingManager.markOwnedForTest(productId) makes a product owned. Prices come from a small table here. */
package l1;

/** One owned product as the billing cache holds it. */
public final class PurchaseDetails {
    public final String productId;
    public final PurchaseRecord purchaseRecord;

    public PurchaseDetails(String productId, PurchaseRecord purchaseRecord) {
        this.productId = productId;
        this.purchaseRecord = purchaseRecord;
    }
}
