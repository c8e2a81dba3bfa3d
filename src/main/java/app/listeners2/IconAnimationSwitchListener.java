/*
 * Stores the icon-animation switch in shared preferences when the user toggles it on the settings
 * screen. It also flags the app to refresh values on resume and sets the switch again from the
 * stored value.
 */
package app.listeners2;

import android.widget.CompoundButton;

import app.listeners.AppState;
import app.locale.SharedPrefs;
import live.local.weather.forecast.radar.activity.SettingsActivity;

public final class IconAnimationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity settingsActivity;

    public IconAnimationSwitchListener(SettingsActivity activity) {
        this.settingsActivity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        boolean notificationDenied = SettingsActivity.notificationDenied;
        SettingsActivity activity = this.settingsActivity;
        SharedPrefs.writeBoolean(activity, isChecked, "keySwitchIconAnimation");
        AppState.UPDATE_VALUES_ON_RESUME = true;
        // The default here is false, while the background-animation key reads with a default of
        // true.
        boolean sw = SharedPrefs.readBoolean(activity, "keySwitchIconAnimation", false);
        activity.iconAnimationSwitch.setChecked(sw);
    }
}
