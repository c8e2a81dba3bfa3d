package live.local.weather.forecast.radar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

import app.billing.PurchaseSkuCallback;
import app.billing.Sku50Callback;
import app.billing.Sku90Callback;
import app.billing.SubsMonthCallback;
import app.billing.SubsYearCallback;
import app.helpers.SubscribeInfo;
import app.listeners.AppState;
import app.listeners.DrawerClickListener;
import app.listeners.MenuClickListener;
import app.listeners.SearchClickListener;
import app.listeners.ToolbarClickListener;
import app.locale.SharedPrefs;

import dialogs.WeatherStore;

import l1.BillingManager;
import l1.ProductInfo;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.billing.BillingBlock;
import live.local.weather.forecast.radar.model.KeyedDouble;

/**
 * The plans screen: year, month and week subscriptions and the forever purchase, with their prices
 * from BillingBlock's skuData fields. One plan is selected at a time and bought through BillingBlock's
 * billing processor; the screen also links to the store's subscription management and to the promo
 * code dialog (forever plan only).
 */
public class SubscribeActivity extends AppCompatActivity {
    /** Read (not used) by the plan listeners; no session object is kept here. */
    public static SubscribeInfo billingSession;
    /** The dialog shown after a confirmed purchase (set by PurchaseCheckCallback). */
    public static WeatherStore purchaseHandler;

    public View yearCard;
    public View monthCard;
    public View weekCard;
    public View foreverCard;
    public TextView yearPrice;
    public TextView monthPrice;
    public TextView weekPrice;
    public TextView foreverPrice;
    /** "year", "month", "week" or "forever". */
    public String selectedPlan = "year";
    /** The week plan has no skuData field; its price is asked for here. */
    public KeyedDouble weekSku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe);
        yearCard = findViewById(R.id.plan_year);
        monthCard = findViewById(R.id.plan_month);
        weekCard = findViewById(R.id.plan_week);
        foreverCard = findViewById(R.id.plan_forever);
        yearPrice = findViewById(R.id.plan_year_price);
        monthPrice = findViewById(R.id.plan_month_price);
        weekPrice = findViewById(R.id.plan_week_price);
        foreverPrice = findViewById(R.id.plan_forever_price);

        yearCard.setOnClickListener(new MenuClickListener(this, 2));
        monthCard.setOnClickListener(new SearchClickListener(this, 2));
        weekCard.setOnClickListener(v -> selectPlan("week"));
        foreverCard.setOnClickListener(v -> selectPlan("forever"));
        findViewById(R.id.subscribe_continue).setOnClickListener(v -> buySelectedPlan());
        findViewById(R.id.subscribe_manage).setOnClickListener(new ToolbarClickListener(2, this));
        findViewById(R.id.subscribe_promo).setOnClickListener(new DrawerClickListener(1, this));
        findViewById(R.id.subscribe_close).setOnClickListener(v -> finish());

        // Year is preselected, matching the field's initial value, so the buy button works before
        // any tap.
        selectPlan("year");
        // Cached prices show at once; missing ones show the unknown text until loadMissingPrices
        // redraws.
        showPrices();
        loadMissingPrices();
    }

    /** The forever product on offer: the one a promo code stored, else the full-price one. */
    public final String foreverProductId() {
        String purchaseId = SharedPrefs.readString(this, "purchaseId", "");
        // An empty stored id means no promo code was applied.
        return purchaseId == null || purchaseId.isEmpty() ? "weather_forever_pro_version" : purchaseId;
    }

    public final KeyedDouble foreverSku() {
        // Any stored id other than the two promo ones reads the full-price data.
        switch (foreverProductId()) {
            case "weather_forever_pro_version_50":
                return BillingBlock.skuDataPurchase50;
            case "weather_forever_pro_version_90":
                return BillingBlock.skuDataPurchase90;
            default:
                return BillingBlock.skuDataPurchase;
        }
    }

    /** Marks the card of the plan as the chosen one; the buy button then buys that plan. */
    public final void selectPlan(String plan) {
        selectedPlan = plan;
        markCard(yearCard, plan.equals("year"));
        markCard(monthCard, plan.equals("month"));
        markCard(weekCard, plan.equals("week"));
        markCard(foreverCard, plan.equals("forever"));
    }

    private void markCard(View card, boolean selected) {
        card.setSelected(selected);
        card.setBackgroundResource(selected ? R.drawable.stubs_plan_selected : R.drawable.stubs_plan_normal);
    }

    public final void showPrices() {
        yearPrice.setText(formatPrice(BillingBlock.skuDataSubsYear));
        monthPrice.setText(formatPrice(BillingBlock.skuDataSubsMonth));
        weekPrice.setText(formatPrice(weekSku));
        foreverPrice.setText(formatPrice(foreverSku()));
    }

    private String formatPrice(KeyedDouble sku) {
        // The price is unknown until both the entry and its value have loaded.
        if (sku == null || sku.value == null) {
            return getString(R.string.stubs_price_unknown);
        }
        // Always dollars with two decimals and a dot, whatever the device locale: 4.5 shows as
        // "$4.50".
        return String.format(Locale.US, "$%.2f", sku.value);
    }

    /** Asks again for the prices the start-up queries have not filled in yet, then shows them. */
    public final void loadMissingPrices() {
        BillingManager billing = BillingBlock.billingProcessor;
        if (billing == null) {
            return;
        }
        // Only missing entries are asked for again, each through thenShowPrices so the screen
        // redraws after its callback.
        if (BillingBlock.skuDataSubsYear == null) {
            billing.getProductDetails("weather_year", BillingManager.PRODUCT_TYPE_SUBSCRIPTION, thenShowPrices(new SubsYearCallback()));
        }
        if (BillingBlock.skuDataSubsMonth == null) {
            billing.getProductDetails("weather_month", BillingManager.PRODUCT_TYPE_SUBSCRIPTION, thenShowPrices(new SubsMonthCallback()));
        }
        if (foreverSku() == null) {
            String forever = foreverProductId();
            // The callback is picked by the same id that foreverSku uses to pick its field.
            BillingManager.ProductInfoListener callback = forever.equals("weather_forever_pro_version_50") ? new Sku50Callback()
                    : forever.equals("weather_forever_pro_version_90") ? new Sku90Callback() : new PurchaseSkuCallback();
            billing.getProductDetails(forever, BillingManager.PRODUCT_TYPE_MANAGED, thenShowPrices(callback));
        }
        // The week price is not cached anywhere, so it is asked for every time the screen is
        // created.
        billing.getProductDetails("weather_week", BillingManager.PRODUCT_TYPE_SUBSCRIPTION, new BillingManager.ProductInfoListener() {
            @Override
            public void onDetailsLoaded(ArrayList<ProductInfo> products) {
                // At least one product is required; an empty answer throws here.
                ProductInfo week = products.get(0);
                weekSku = new KeyedDouble(week.title, week.priceValue);
                showPrices();
            }

            @Override
            public void onDetailsError(String error) {
            }
        });
    }

    /**
     * The wrapped listener handles the answer first and the prices are redrawn after it; an error
     * is passed on with no redraw.
     */
    private BillingManager.ProductInfoListener thenShowPrices(BillingManager.ProductInfoListener callback) {
        return new BillingManager.ProductInfoListener() {
            @Override
            public void onDetailsLoaded(ArrayList<ProductInfo> products) {
                callback.onDetailsLoaded(products);
                showPrices();
            }

            @Override
            public void onDetailsError(String error) {
                callback.onDetailsError(error);
            }
        };
    }

    /** Starts the store purchase of the selected plan; pro users buy nothing more. */
    public final void buySelectedPlan() {
        BillingManager billing = BillingBlock.billingProcessor;
        // Nothing happens either while billing has not been set up.
        if (AppState.IS_PRO || billing == null) {
            return;
        }
        // The purchase result is confirmed over the activity in front: this screen.
        BillingBlock.mainActivity = this;
        boolean started;
        // Any other plan name buys the year subscription, the same plan that is preselected.
        switch (selectedPlan) {
            case "forever":
                // When a promo code stored a product id, that product is bought instead of the
                // full-price one.
                started = billing.launchPurchase(this, foreverProductId(), BillingManager.PRODUCT_TYPE_MANAGED);
                break;
            case "month":
                started = billing.launchPurchase(this, "weather_month", BillingManager.PRODUCT_TYPE_SUBSCRIPTION);
                break;
            case "week":
                started = billing.launchPurchase(this, "weather_week", BillingManager.PRODUCT_TYPE_SUBSCRIPTION);
                break;
            default:
                started = billing.launchPurchase(this, "weather_year", BillingManager.PRODUCT_TYPE_SUBSCRIPTION);
                break;
        }
        // false means the store flow did not open; this toast is the user's only notice.
        if (!started) {
            Toast.makeText(this, R.string.stubs_purchase_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
