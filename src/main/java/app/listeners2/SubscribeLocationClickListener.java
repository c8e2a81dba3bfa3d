/*
 * Serves two clicks, chosen by the kind given at construction. Kind 0 launches a purchase of the
 * weekly subscription product through the shared billing processor, unless the app is already pro,
 * and logs any failure instead of crashing. Every other kind treats the target as a day-info
 * fragment and opens the location screen from its host activity, but only when that host is the
 * main activity.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.logging.ErrorLogger;
import app.listeners.AppState;
import app.helpers.SubscribeInfo;
import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.activity.SubscribeActivity;
import live.local.weather.forecast.radar.billing.BillingBlock;
import live.local.weather.forecast.radar.fragment.WeatherDayBaseInfoFragment;

public final class SubscribeLocationClickListener implements View.OnClickListener {
    public final int kind;
   public final Object target;

    public SubscribeLocationClickListener(int kind, Object target) {
        this.kind = kind;
       this.target = target;
    }

    @Override
    public final void onClick(View v) {
       Object i = target;
        switch (kind) {
            case 0: {
                SubscribeInfo subscribeInfo = SubscribeActivity.billingSession;
                SubscribeActivity subscribeActivity = (SubscribeActivity) i;
                // Exceptions from the purchase call are logged under a fixed tag instead of being
                // thrown on.
                try {
                    if (!AppState.IS_PRO) {
                        BillingBlock.billingProcessor.launchPurchase(subscribeActivity, "weather_week", "subs");

                    }
                } catch (Exception e) {
                    ErrorLogger.log(e, "my subscribe err0");
                }
                break;
            }
            default:{
                FragmentActivity activity = ((WeatherDayBaseInfoFragment) i).activity;
                // A null host, or a host that is not the main activity, makes the click do
                // nothing.
                if (activity != null && (activity instanceof MainActivity)) {
                    ((MainActivity) activity).startActivity(new Intent( (MainActivity) activity, LocationActivity.class));
                    return;
                }
                break;
            }
        }
    }
}
