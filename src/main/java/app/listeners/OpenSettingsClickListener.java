/*
 * Handles the Ok button of the enable-GPS dialog from LocationHelper.promptEnableGps. It opens the
 * system location source settings through the helper's context and does not touch the dialog
 * itself.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final LocationHelper helper;

    public OpenSettingsClickListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LocationHelper locationHelper = this.helper;
        locationHelper.getClass();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        locationHelper.context.startActivity(intent);
    }
}
