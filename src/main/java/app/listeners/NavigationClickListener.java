/*
 * Click listener whose type code picks an action on the object given at construction. Type 0 opens
 * this app's system details settings from a LocationActivity, and type 1 backs out of a
 * DaysDetailsActivity. Type 2 opens a subscriptions web page with ACTION_VIEW from a
 * SettingsActivity. Any other type passes the dialog's location to its host activity and closes
 * the LocationSummaryDialogFragment. Every branch casts the source without checking, so the type
 * and the source must match.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import dialogs.LocationSummaryDialogFragment;
import live.local.weather.forecast.radar.activity.DaysDetailsActivity;
import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.activity.SettingsActivity;
import app.locale.LocationCallback;

public final class NavigationClickListener implements View.OnClickListener {
    public final int type;
    public final Object source;

    public NavigationClickListener(int type, Object source) {
        this.type = type;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        Object res = source;
        switch (type) {
            case 0:
                LocationActivity locationActivity = (LocationActivity) res;
                // Sets interData before leaving for system settings, just as the location-settings
                // action of ActionClickListener2 does.
                AppState.interData = true;
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A URI of "package:" plus this app's package name makes the settings screen open
                // this app's details page.
                Uri uri = Uri.fromParts("package", locationActivity.getPackageName(), null);
                intent.setData(uri);
                try { locationActivity.startActivity(intent); } catch (Exception e) { e.printStackTrace(); }
                break;
            case 1:
                DaysDetailsActivity daysDetailsActivity = (DaysDetailsActivity) res;
                int index = DaysDetailsActivity.DEFAULT_INDEX;
                daysDetailsActivity.onBackPressed();
                break;
            case 2:
                boolean bool = SettingsActivity.notificationDenied;
                SettingsActivity settingsActivity = (SettingsActivity) res;
                Intent intent_r = new Intent("android.intent.action.VIEW", Uri.parse("https://myaccount.google.com/payments-and-subscriptions"));
                // resolveActivity returns null when no installed app can view the URI. Without
                // this check, startActivity would throw ActivityNotFoundException.
                if (intent_r.resolveActivity(settingsActivity.getPackageManager()) != null) {
                    settingsActivity.startActivity(intent_r);
                }
                break;
            default:
                LocationSummaryDialogFragment dialog = (LocationSummaryDialogFragment) res;
                LocationCallback callback;
                // The host receives the location only if it implements LocationCallback, and the
                // dialog is dismissed either way.
                if (dialog.activity != null && dialog.activity instanceof LocationCallback) {
                    callback = (LocationCallback) dialog.activity;
                    callback.onLocationUpdated(dialog.location);
                }
                dialog.dismiss();
        }
    }
}
