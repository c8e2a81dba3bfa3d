/*
 * Handles clicks by mode. Mode 0 closes the main drawer and shows the rating dialog. Mode 1 moves
 * the widget, notification and icons settings pager to its second page. Other modes save the
 * location chosen in the location dialog by storing it as Gson JSON in shared preferences,
 * resetting the last notification time and starting MyService.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;

import dialogs.LocationDialogFragment;
import dialogs.RateDialogFragment;
import app.locale.SharedPrefs;
import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.MyService;
import live.local.weather.forecast.radar.activity.WidgetNotifIconsSettingsActivity;

public final class WidgetClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public WidgetClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object iv = target;
        switch (mode) {
            case 0:
                MainActivity activity = (MainActivity) iv;
                activity.closeDrawer();
                final RateDialogFragment rateDialog = new RateDialogFragment();
                rateDialog.show(activity.getSupportFragmentManager(), "My  Fragment");
                break;
            case 1:
                WidgetNotifIconsSettingsActivity settings = (WidgetNotifIconsSettingsActivity) iv;
                try {
                    settings.viewPager.setCurrentItem(1);
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
                break;
            default:
                LocationDialogFragment ddf = (LocationDialogFragment) iv;
                try {
                    // Without a chosen location nothing is saved, and the dialog stays open.
                    if (ddf.location != null) {
                        String newWidgetLocation = new Gson().toJson(ddf.location);
                        SharedPrefs.writeString(ddf.activity, "keyDefJson", newWidgetLocation);
                        // The last notification time is reset to 0 together with the new location,
                        // before the service starts.
                        SharedPrefs.writeLong(0, ddf.activity, "keyLastNotificationTime");
                        ddf.activity.startService(new Intent(
                                ddf.activity,
                                MyService.class
                        ));
                        // dismiss runs only after the service start succeeds. An exception leaves
                        // the dialog open and only prints the trace.
                        ddf.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }


    }
}
