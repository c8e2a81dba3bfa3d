/*
 * Builds the permission dialog on the location dialog's views. The automatic button goes to a
 * SettingsClickListener with index 2, and the OK button goes to OpenSettingsClickListener, which
 * opens the app's settings page.
 */
package dialogs;

import app.listeners.SettingsClickListener;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import live.local.weather.forecast.radar.R;

/**
 * Explains why the notification permission is needed, reusing the location dialog layout.
 */
public class PermissionDialogFragment extends DialogFragment {
    public FragmentActivity activity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
// This must be set before any click, because OpenSettingsClickListener reads this field to start
// the settings screen; the message lookup below uses it too.
this.activity = getActivity();
View inflate = inflater.inflate(R.layout.f_location_dialog, container, false);
try {
getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
} catch (Exception e) {
e.printStackTrace();
}
((TextView)inflate.findViewById(R.id.location_automatic)).setOnClickListener(new SettingsClickListener(2, this));
TextView textView = (TextView)inflate.findViewById(R.id.location_name);
// The layout's name field holds the permission message instead of a place name.
textView.setText(activity.getResources().getString(R.string.msg_permission_summary));
((TextView)inflate.findViewById(R.id.location_ok)).setOnClickListener(new OpenSettingsClickListener(this));
    return inflate;
}

}
