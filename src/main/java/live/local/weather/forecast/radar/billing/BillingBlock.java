package live.local.weather.forecast.radar.billing;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.billing.PurchaseCheckCallback;
import app.billing.PurchaseSkuCallback;
import app.billing.Sku50Callback;
import app.billing.Sku90Callback;
import app.billing.SubsMonthCallback;
import app.billing.SubsYearCallback;
import app.billing.SubscriptionChecker;
import app.listeners.AppState;

import l1.BillingManager;
import l1.PurchaseDetails;

import live.local.weather.forecast.radar.model.KeyedDouble;

/**
 * Application layer between AppState and AdOpen that owns the one billing processor: it connects on
 * start, loads the plan prices into the skuData fields, checks what the user owns, and after a
 * purchase confirms it through PurchaseCheckCallback.
 */
public class BillingBlock extends AppState implements BillingManager.BillingHandler {
    public static final String LICENSE_KEY = "YOUR_LICENSE_KEY";

    /**
     * Static so that screens and callbacks reach the one processor. It is null until onCreate
     * runs.
     */
    public static BillingManager billingProcessor;
    /** Title and price of each plan, null until its price query answers. */
    public static KeyedDouble skuDataSubsYear;
    public static KeyedDouble skuDataSubsMonth;
    public static KeyedDouble skuDataPurchase;
    public static KeyedDouble skuDataPurchase50;
    public static KeyedDouble skuDataPurchase90;
    /** Set by SubscriptionChecker when an owned subscription is confirmed. */
    public static boolean isSubs;
    /** The activity in front, kept by AdOpen; cleared when the process lifecycle ends. */
    public static Activity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per process with this class as the handler, so the billing callbacks below
        // arrive here.
        billingProcessor = new BillingManager(this, LICENSE_KEY, this);
        billingProcessor.initialize();
    }

    /**
     * Prices are only requested once the connection is up. Each callback fills one skuData field,
     * and the product ids must match the store's.
     */
    @Override
    public void onBillingInitialized() {
        BillingManager billing = billingProcessor;
        billing.getProductDetails("weather_year", BillingManager.PRODUCT_TYPE_SUBSCRIPTION, new SubsYearCallback());
        billing.getProductDetails("weather_month", BillingManager.PRODUCT_TYPE_SUBSCRIPTION, new SubsMonthCallback());
        billing.getProductDetails("weather_forever_pro_version", BillingManager.PRODUCT_TYPE_MANAGED, new PurchaseSkuCallback());
        billing.getProductDetails("weather_forever_pro_version_50", BillingManager.PRODUCT_TYPE_MANAGED, new Sku50Callback());
        billing.getProductDetails("weather_forever_pro_version_90", BillingManager.PRODUCT_TYPE_MANAGED, new Sku90Callback());
        // Ownership is checked again on every initialization, after the price requests have been
        // sent.
        SubscriptionChecker.verifyPurchases(this);
    }

    @Override
    public void onProductPurchased(String productId, PurchaseDetails details) {
        // When mainActivity is null or not a FragmentActivity, nothing follows the log: no check
        // runs and no dialog shows.
        Log.d("My billing ", "purchased " + productId);
        // The purchase is confirmed against the owned products before the pro dialog shows.
        if (mainActivity instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) mainActivity;
            billingProcessor.loadOwnedPurchases(new PurchaseCheckCallback(billingProcessor, productId, activity.getSupportFragmentManager()));
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.d("My billing ", "purchase history restored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Log.e("My billing err ", "code " + errorCode, error);
    }
}
