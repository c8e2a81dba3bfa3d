/*
 * Location search dialog with a transparent window. On close, it hands the shared static
 * searchField and the input method service to a DelayedAction with code 0, posted 100 ms later on
 * that field.
 */
package dialogs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import androidx.fragment.app.DialogFragment;

import live.local.weather.forecast.radar.R;

public class SearchDialogFragment extends DialogFragment {
    /**
     * Static so that DelayedAction can reach it. If it is null at dismissal, the post throws and
     * the catch only logs the exception.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static AutoCompleteTextView searchField;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Looked up by service name; requireActivity throws if the fragment is no longer attached.
        final InputMethodManager inputMethodManager = (InputMethodManager)requireActivity().getSystemService("input_method");
        try {
            // give the search field focus and show the keyboard again shortly after closing
            searchField.postDelayed(new DelayedAction(0, inputMethodManager), 100L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
getActivity();
View inflate = layoutInflater.inflate(R.layout.f_location_search, viewGroup, false);
try {
getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
} catch (Exception e) {
e.printStackTrace();
}
        return inflate;
    }
}
