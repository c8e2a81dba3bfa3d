/* Stand-in for the outside billing library (anjlab-style BillingProcessor over Play Billing): it answers
   unpaid. Nothing is owned, purchase flows end cancelled, and only a test's own call to
   BillingManager.markOwnedForTest(productId) makes a product owned. Prices come from a small table here. */
package l1;

/** Store listing of one product: id, title, description and price. */
public final class ProductInfo {
    public final String productId;
    public final String title;
    public final String description;
    public final boolean isSubscription;
    public final String currency;
    public final Double priceValue;
    public final String priceText;

    public ProductInfo(String productId, String title, String description, boolean isSubscription, String currency, Double priceValue) {
        this.productId = productId;
        this.title = title;
        this.description = description;
        this.isSubscription = isSubscription;
        this.currency = currency;
        this.priceValue = priceValue;
        // Formatted here as "USD 19.99"; store listings give a localized price string instead.
        this.priceText = String.format(java.util.Locale.US, "%s %.2f", currency, priceValue);
    }
}
