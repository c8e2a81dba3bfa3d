/* Stand-in for the outside billing library (anjlab-style BillingProcessor over Play Billing): it answers
   unpaid. Nothing is owned, purchase flows end cancelled, and only a test's own call to
   BillingManager.markOwnedForTest(productId) makes a product owned. Prices come from a small table here. */
package l1;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingManager {
    public static final String PRODUCT_TYPE_SUBSCRIPTION = "subs";
    public static final String PRODUCT_TYPE_MANAGED = "inapp";
    /** Error code handed to onBillingError when a purchase flow ends without a purchase (user cancelled). */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    /** Answers of loadOwnedPurchases. */
    public interface PurchasesListener {
        void onSuccess();

        void onError();
    }

    /** Answers of a product listing query. */
    public interface ProductInfoListener {
        void onDetailsLoaded(ArrayList<ProductInfo> products);

        void onDetailsError(String error);
    }

    /** Events of the billing connection and purchase flows. */
    public interface BillingHandler {
        void onProductPurchased(String productId, PurchaseDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private static final Map<String, ProductInfo> CATALOG = new LinkedHashMap<>();
    private static final Set<String> SUBSCRIPTIONS = new LinkedHashSet<>(Arrays.asList("weather_year", "weather_month", "weather_week"));
    private static final Set<String> OWNED_FOR_TEST = Collections.synchronizedSet(new LinkedHashSet<>());

    static {
        add(new ProductInfo("weather_year", "Weather Pro - 1 year", "All pro features for one year, renewed yearly", true, "USD", 19.99));
        add(new ProductInfo("weather_month", "Weather Pro - 1 month", "All pro features for one month, renewed monthly", true, "USD", 3.99));
        add(new ProductInfo("weather_week", "Weather Pro - 1 week", "All pro features for one week, renewed weekly", true, "USD", 1.49));
        add(new ProductInfo("weather_forever_pro_version", "Weather Pro - forever", "All pro features, paid once", false, "USD", 29.99));
        add(new ProductInfo("weather_forever_pro_version_50", "Weather Pro - forever (50% off)", "All pro features, paid once", false, "USD", 14.99));
        add(new ProductInfo("weather_forever_pro_version_90", "Weather Pro - forever (90% off)", "All pro features, paid once", false, "USD", 2.99));
    }

    private static void add(ProductInfo info) {
        CATALOG.put(info.productId, info);
    }

    /** Test hook: the only way a product becomes owned here; seen at the next loadOwnedPurchases. */
    public static void markOwnedForTest(String productId) {
        OWNED_FOR_TEST.add(productId);
    }

    /** Test hook: forget every product marked owned. */
    public static void clearOwnedForTest() {
        OWNED_FOR_TEST.clear();
    }

    public final PurchaseCache purchasesCache = new PurchaseCache();
    public final PurchaseCache subscriptionsCache = new PurchaseCache();
    private final BillingHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;

    public BillingManager(Context context, String licenseKey, BillingHandler handler) {
        // Context and license key are ignored here; an anjlab-style processor uses the key to
        // verify purchase signatures.
        this.handler = handler;
    }

    /** Connects (at once, here) and reports onBillingInitialized on the main thread. */
    public void initialize() {
        main.post(() -> {
            initialized = true;
            if (handler != null) {
                handler.onBillingInitialized();
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Reloads both caches from the products owned (only those a test marked) and answers onSuccess. */
    public void loadOwnedPurchases(PurchasesListener listener) {
        main.post(() -> {
            subscriptionsCache.clear();
            purchasesCache.clear();
            List<String> owned;
            synchronized (OWNED_FOR_TEST) {
                owned = new ArrayList<>(OWNED_FOR_TEST);
            }
            for (String id : owned) {
                boolean subscription = SUBSCRIPTIONS.contains(id);
                PurchaseRecord record = new PurchaseRecord("GPA.test-" + id, id, System.currentTimeMillis(), "token-" + id, subscription);
                (subscription ? subscriptionsCache : purchasesCache).put(new PurchaseDetails(id, record));
            }
            if (listener != null) {
                listener.onSuccess();
            }
        });
    }

    /** The cached purchase of productId in the given cache, or null when it is not owned. */
    public static PurchaseDetails getPurchaseDetails(String productId, PurchaseCache cache) {
        return cache.getDetails(productId);
    }

    public boolean isPurchased(String productId) {
        return purchasesCache.includesProductId(productId);
    }

    public boolean isSubscribed(String productId) {
        return subscriptionsCache.includesProductId(productId);
    }

    /** Listing of one product of the given type ("subs" or "inapp") from the table above. */
    public void getProductDetails(String productId, String productType, ProductInfoListener listener) {
        main.post(() -> {
            ProductInfo info = CATALOG.get(productId);
            boolean wantSubscription = PRODUCT_TYPE_SUBSCRIPTION.equals(productType);
            if (info == null || info.isSubscription != wantSubscription) {
                listener.onDetailsError("Product not found: " + productId);
                return;
            }
            ArrayList<ProductInfo> list = new ArrayList<>();
            list.add(info);
            listener.onDetailsLoaded(list);
        });
    }

    /**
     * Starts the purchase flow of productId ("subs" or "inapp"). No store exists here: the flow
     * ends as the user cancelling it, reported through onBillingError, unless a test marked the
     * product owned (markOwnedForTest), in which case it ends purchased through onProductPurchased.
     * Returns whether a flow started.
     */
    public boolean launchPurchase(Activity activity, String productId, String productType) {
        // productType is ignored here, so a subscription launched as "inapp" still starts; Play
        // Billing would find no product under the wrong type.
        if (activity == null || productId == null || !CATALOG.containsKey(productId)) {
            return false;
        }
        main.post(() -> {
            if (handler == null) {
                return;
            }
            if (OWNED_FOR_TEST.contains(productId)) {
                boolean subscription = SUBSCRIPTIONS.contains(productId);
                PurchaseRecord record = new PurchaseRecord("GPA.test-" + productId, productId, System.currentTimeMillis(), "token-" + productId, subscription);
                PurchaseDetails details = new PurchaseDetails(productId, record);
                (subscription ? subscriptionsCache : purchasesCache).put(details);
                handler.onProductPurchased(productId, details);
            } else {
                handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
            }
        });
        return true;
    }

    /**
     * Only clears the flag here; a Play Billing client also ends its service connection.
     */
    public void release() {
        initialized = false;
    }
}
