/*
 * Reacts to the result of reloading owned purchases. If any of the three weather subscriptions or
 * the three forever pro products is found in the billing caches, it stores the purchase id on
 * WeatherStore, builds a non-cancelable WeatherStore dialog, publishes it through the static
 * SubscribeActivity.purchaseHandler and shows it on the given fragment manager. onSuccess sets
 * that static handler and onError reads it, so the two methods share it as state.
 */
package app.billing;

import android.app.Dialog;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import dialogs.WeatherStore;

import l1.BillingManager;

import live.local.weather.forecast.radar.activity.SubscribeActivity;

public final class PurchaseCheckCallback implements BillingManager.PurchasesListener {
    public final BillingManager billingClient;
    public final String purchaseId;
    public final FragmentManager fragment;

    public PurchaseCheckCallback(BillingManager billingManager, String str, FragmentManager fragmentManager) {
        this.billingClient = billingManager;
        this.purchaseId = str;
        this.fragment = fragmentManager;
    }

    @Override
    public final void onSuccess() {
        Log.e("My purchase success ", "yes!! - CheckPurchase");
        BillingManager billingManager = this.billingClient;
        // Subscriptions are checked in subscriptionsCache and one-time products in purchasesCache.
        // A match on any one of the six ids is enough; with no match only a log line is written
        // and no dialog appears.
        if (billingManager.subscriptionsCache.includesProductId("weather_year") || billingManager.subscriptionsCache.includesProductId("weather_month") || billingManager.subscriptionsCache.includesProductId("weather_week") || billingManager.purchasesCache.includesProductId("weather_forever_pro_version") || billingManager.purchasesCache.includesProductId("weather_forever_pro_version_50") || billingManager.purchasesCache.includesProductId("weather_forever_pro_version_90")) {
            Log.e("My purchase success ", "bpispur");
            // The id goes into a static field before the dialog is created, so it is already in
            // place when show runs.
            WeatherStore.pendingPurchaseId = this.purchaseId;
            WeatherStore WeatherStore = new WeatherStore();
            SubscribeActivity.purchaseHandler = WeatherStore;
            WeatherStore.setCancelable(false);
            // getDialog can return null at this point, so the direct call on the dialog is
            // guarded.
            Dialog dialog = WeatherStore.getDialog();
            if (dialog != null) {
                dialog.setCancelable(false);
            }
            // The dialog is shown through the static field with an empty tag, so onError can later
            // dismiss this same instance.
            SubscribeActivity.purchaseHandler.show(this.fragment, "");
            return;
        }
        Log.e("My purchase success ", "bp not purchase");
    }

    @Override
    public final void onError() {
        // purchaseHandler is only set once a purchase was confirmed; before that there is no dialog to close.
        if (SubscribeActivity.purchaseHandler != null) {
            SubscribeActivity.purchaseHandler.dismiss();
        }
        Log.e("My pure err ", "error onPurchases");
    }
}
