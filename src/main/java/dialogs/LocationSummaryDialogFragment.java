/*
 * Dialog that shows a summary message for the location passed in the "location" argument and
 * offers two actions. Each action goes to a listener class built with a fixed index and this
 * fragment. onCreate reads the argument before onCreateView uses its name, and onCreateView
 * captures the host activity for resource lookups.
 */
package dialogs;

import app.listeners.ActionClickListener2;
import app.listeners.NavigationClickListener;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.model.Location;

public class LocationSummaryDialogFragment extends DialogFragment {
    public FragmentActivity activity;
    public Location location = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                // If the lookup or cast fails, the error is only logged and location stays null.
                // onCreateView reads its name, so the argument must be set.
                this.location = (Location) getArguments().getSerializable("location");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
// Captured before the message text is built, because that text is read from resources through the
// activity.
this.activity = getActivity();
View inflate = inflater.inflate(R.layout.f_location_summary_dialog, container, false);
try {
getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
} catch (Exception e) {
e.printStackTrace();
}
((TextView)inflate.findViewById(R.id.location_automatic)).setOnClickListener(new ActionClickListener2(2, this));
((TextView)inflate.findViewById(R.id.location_name)).setText(this.activity.getResources().getString(R.string.msg_location_summary, this.location.getName()));
((TextView)inflate.findViewById(R.id.location_rate)).setOnClickListener(new NavigationClickListener(3, this));
    return inflate;
}
}
