/*
 * Handles clicks for three screens, and the type code given at construction picks which. Type 0
 * opens the system location-source settings from a LocationActivity, type 1 shows a
 * LanguageDialogFragment over a SettingsActivity, and any other type dismisses a
 * LocationSummaryDialogFragment. The target must be of the class its type expects, because onClick
 * casts it without checking.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import dialogs.LanguageDialogFragment;
import dialogs.LocationSummaryDialogFragment;
import live.local.weather.forecast.radar.activity.LocationActivity;
import live.local.weather.forecast.radar.activity.SettingsActivity;

public final class ActionClickListener2 implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ActionClickListener2(int type, Object source) {
        this.type = type;
        this.target = source;
    }

    @Override
    public final void onClick(View view) {
        Object source = this.target;
        switch (this.type) {
            case 0:
                Context ctx = (LocationActivity) source;
                // The shared interData flag is set before leaving for system settings. If the
                // settings screen fails to start, the error is only printed and the flag stays
                // set.
                AppState.interData = true;
                try { ctx.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS")); } catch (Exception e) { e.printStackTrace(); }
                return;
            case 1:
                boolean notificationDenied = SettingsActivity.notificationDenied;
                SettingsActivity activity = (SettingsActivity) source;
                final LanguageDialogFragment dialog = new LanguageDialogFragment();
                // The language dialog is shown under the tag "dialog" through the activity's
                // support fragment manager.
                dialog.show(activity.getSupportFragmentManager(), "dialog");
                return;
            default:
                ((LocationSummaryDialogFragment) source).dismiss();
        }
    }
}
