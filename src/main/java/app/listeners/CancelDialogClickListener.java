/*
 * Handles the No button of the enable-GPS dialog that LocationHelper.promptEnableGps builds. It
 * cancels the dialog and, only when the helper's host is a LocationActivity, falls back to
 * IP-based location; other hosts get just the cancel.
 */
package app.listeners;

import android.content.DialogInterface;

import live.local.weather.forecast.radar.activity.LocationActivity;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public final LocationHelper helper;

    public CancelDialogClickListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LocationHelper locationHelper = this.helper;
        locationHelper.getClass();
        dialogInterface.cancel();
        androidx.appcompat.app.AppCompatActivity hostActivity = locationHelper.activity;
        if (hostActivity instanceof LocationActivity) {
            ((LocationActivity) hostActivity).loadIpLocation();
        }
    }
}
