/*
 * Dialog that asks the user to confirm a new home location passed in the "location" argument, and
 * shows its name in the message. onCreate reads the argument. onCreateView captures the host
 * activity and wires two buttons to listener classes with fixed indexes. onDismiss passes the
 * close on to the activity when that activity listens for dismissals.
 */
package dialogs;

import ui.ClickListenerWithIndex;

import app.listeners.WidgetClickListener;

import android.content.DialogInterface;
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

public class LocationDialogFragment extends DialogFragment {
    public FragmentActivity activity;
    public Location location = null;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        FragmentActivity fragmentActivity = this.activity;
        // activity is set only in onCreateView, so a dismissal before the view exists finds it
        // null; the instanceof test then fails and nothing is passed on.
        if (fragmentActivity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener)fragmentActivity).onDismiss(dialogInterface);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
super.onCreate(bundle);
if (getArguments() != null) {
try {
// A missing or wrong-typed argument is logged, and location stays null.
this.location = (Location)getArguments().getSerializable("location");
} catch (Exception e) {
e.printStackTrace();
}
}
}

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
this.activity = getActivity();
View inflate = inflater.inflate(R.layout.f_location_dialog, container, false);
try {
getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
} catch (Exception e) {
e.printStackTrace();
}
((TextView)inflate.findViewById(R.id.location_automatic)).setOnClickListener(new ClickListenerWithIndex(3, this));
TextView nameView = (TextView)inflate.findViewById(R.id.location_name);
// location must be non-null here, because its name fills the format argument of the confirmation
// string.
nameView.setText(this.activity.getResources().getString(R.string.msg_confirm_new_home_location, ( this.location).getName()));
((TextView)inflate.findViewById(R.id.location_ok)).setOnClickListener(new WidgetClickListener(2, this));
    return inflate;
}
}
