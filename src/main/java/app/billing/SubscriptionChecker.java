/*
 * Decides pro status from the billing caches and mirrors it into shared preferences and the global
 * AppState. verifyPurchases reloads owned purchases; on success it runs checkSubscription for each
 * subscription id present, which may set the static BillingBlock.isSubs. It then reconciles that
 * flag and the one-time pro products with the stored value_is_pro setting. checkSubscription has
 * to run before the reconciliation, because it is the only code here that sets isSubs to true.
 * Losing pro restarts the app at SplashActivity.
 */
package app.billing;

import app.logging.ErrorLogger;

import app.listeners.AppState;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import l1.BillingManager;
import l1.PurchaseDetails;
import l1.PurchaseRecord;

import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.activity.SplashActivity;
import live.local.weather.forecast.radar.billing.BillingBlock;

public final class SubscriptionChecker {
    /**
     * Accepts a subscription when its purchase token matches the one stored under the preference
     * key, or when count_sessions (default 10) is below 2. A non-renewing subscription first
     * overwrites the stored value with "canceled", so it can pass only through the session check.
     */
    public static void checkSubscription(Context context, String str) {
        BillingManager billing = BillingBlock.billingProcessor;
        try {
            PurchaseDetails details = BillingManager.getPurchaseDetails(str, billing.subscriptionsCache);
            // When no details come back, isSubs stays as it was; nothing here ever resets it to
            // false.
            if (details != null) {
                PurchaseRecord record = details.purchaseRecord;
                if (!record.autoRenewing) {
                    SharedPrefs.writeString(context, "A8iKFAkdsfq", "canceled");
                }
                String readString = SharedPrefs.readString(context, "A8iKFAkdsfq", "not token");
                // Example: on a first run nothing is stored, so the read gives "not token". With
                // count_sessions at 1 the check passes and the real token is saved, and later
                // sessions then pass by the token match alone.
                if (record.purchaseToken.equals(readString) || SharedPrefs.readInt(10, context, "count_sessions") < 2) {
                    BillingBlock.isSubs = true;
                    // Only the two placeholder values are replaced. A different real token already
                    // stored is kept, even when this subscription passed through the session
                    // check.
                    if (readString.equals("not token") || readString.equals("canceled")) {
                        SharedPrefs.writeString(context, "A8iKFAkdsfq", record.purchaseToken);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null billingProcessor, is logged instead of being thrown to
            // the caller.
            ErrorLogger.log(e, "my checkSubs Error");
        }
    }

    public static void verifyPurchases(Context context) {
        BillingManager billing = BillingBlock.billingProcessor;
        try {
            // The listener runs when loading finishes, using the context and billing captured
            // here.
            billing.loadOwnedPurchases(new BillingManager.PurchasesListener() {
                @Override
                public final void onSuccess() {
                    BillingManager billingProcessor = billing;
                    // Each subscription id is checked in turn, and any one that passes sets
                    // isSubs.
                    if (billingProcessor.subscriptionsCache.includesProductId("weather_year")) {
                        checkSubscription(context, "weather_year");
                    }
                    if (billingProcessor.subscriptionsCache.includesProductId("weather_month")) {
                        checkSubscription(context, "weather_month");
                    }
                    if (billingProcessor.subscriptionsCache.includesProductId("weather_week")) {
                        checkSubscription(context, "weather_week");
                    }
                    // A one-time pro product takes priority over subscription state. Pro is
                    // switched on only if AppState.IS_PRO is still false, and the cached location
                    // weathers are cleared along with that change.
                    if (billingProcessor.purchasesCache.includesProductId("weather_forever_pro_version") || billingProcessor.purchasesCache.includesProductId("weather_forever_pro_version_50") || billingProcessor.purchasesCache.includesProductId("weather_forever_pro_version_90")) {
                        Log.d("My billing  ", "is purchased");
                        if (!AppState.IS_PRO) {
                            AppState.locationWeathers.clear();
                            AppState.IS_PRO = true;
                            SharedPrefs.writeBoolean(context, true, "value_is_pro");
                            AppState.LIMIT_DAYS_FORECAST = 14;
                        }
                        // A one-time pro purchase keeps the stored purchase id
                        return;
                    } else if (!SharedPrefs.readBoolean(context, "value_is_pro", false) && BillingBlock.isSubs) {
                        // The stored flag is off but a subscription was verified, so the app is
                        // upgraded to pro with the 14-day limit.
                        AppState.locationWeathers.clear();
                        AppState.IS_PRO = true;
                        SharedPrefs.writeBoolean(context, true, "value_is_pro");
                        AppState.LIMIT_DAYS_FORECAST = 14;
                    } else if (SharedPrefs.readBoolean(context, "value_is_pro", false) && !BillingBlock.isSubs) {
                        // The stored flag is on but no subscription was verified, so the app is
                        // downgraded to the 7-day limit and restarted.
                        AppState.locationWeathers.clear();
                        AppState.IS_PRO = false;
                        SharedPrefs.writeBoolean(context, false, "value_is_pro");
                        AppState.LIMIT_DAYS_FORECAST = 7;
                        // SplashActivity is started with these two intent flags; then the
                        // registered main activity, if any, is finished and its task removed.
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.addFlags(32768);
                        intent.addFlags(268435456);
                        context.startActivity(intent);
                        Activity mainActivity = BillingBlock.mainActivity;
                        if (mainActivity != null) {
                            mainActivity.finishAndRemoveTask();
                        }
                    } else {
                        // Here the stored flag already agrees with isSubs (both on or both off).
                        // It is rewritten and the limit is set to 14 days with a subscription or 7
                        // without, and the weather list is not cleared.
                        SharedPrefs.writeBoolean(context, BillingBlock.isSubs, "value_is_pro");
                        AppState.IS_PRO = BillingBlock.isSubs;
                        AppState.LIMIT_DAYS_FORECAST = !BillingBlock.isSubs ? 7 : 14;
                    }
                    // This runs after every branch except the pro-product return, and clears
                    // purchaseId whenever the flag ended up off.
                    if (!SharedPrefs.readBoolean(context, "value_is_pro", false)) {
                        SharedPrefs.writeString(context, "purchaseId", "");
                    }
                }

                @Override
                public final void onError() {
                    Log.e("My pure err ", "yes!! - RequestBilling");
                }
            });
        } catch (Exception e) {
            // Failures thrown while starting the load, such as a null billingProcessor, are
            // logged.
            ErrorLogger.log(e, "my onPurchaseError");
        }
    }
}
