package dialogs;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import live.local.weather.forecast.radar.R;

/**
 * Dialog with a single button that closes it.
 */
public class CloseDialogFragment extends DialogFragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(R.layout.f_close_ad, viewGroup, false);
        try {
            // A transparent window background lets the rounded corners of the layout show;
            // failures are ignored, because the dialog may not be set yet.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        } catch (Exception unused) {
        }
        ((TextView) inflate.findViewById(R.id.close_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CloseDialogFragment.this.dismiss();
            }
        });
        return inflate;
    }
}
