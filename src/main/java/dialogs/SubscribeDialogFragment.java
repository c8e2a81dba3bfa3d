/*
 * Subscription dialog with an email field, a cancel icon that dismisses it through
 * DismissClickListener, and a submit button handled by MultiActionClickListener with index 1.
 * openSubscribe starts a new SubscribeActivity and finishes the current host.
 */
package dialogs;

import app.listeners2.MultiActionClickListener;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.activity.SubscribeActivity;

public class SubscribeDialogFragment extends DialogFragment {
    /**
     * Set in onCreateView, so it is null until the view is created.
     */
    public EditText email;
    public FragmentActivity activity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
// Captured here because openSubscribe uses it to start and finish activities.
this.activity = getActivity();
View view = inflater.inflate(R.layout.f_subscribe, container, false);
try {
Window window = getDialog().getWindow();
window.setBackgroundDrawable(new ColorDrawable(0));
} catch (Exception unused) {
}

TextView submit = (TextView)view.findViewById(R.id.subscribe_submit);
ImageView cancel = (ImageView)view.findViewById(R.id.subscribe_cancel);
email = (EditText)view.findViewById(R.id.subscribe_email);
cancel.setOnClickListener(new DismissClickListener(this));
submit.setOnClickListener(new MultiActionClickListener(1, this));
    return view;
}

    /**
     * Relaunches SubscribeActivity: the new instance is started first, then the host is finished.
     * The host must be a SubscribeActivity because the cast stands outside the try. Failures in
     * starting or finishing are ignored.
     */
    public final void openSubscribe() {
        SubscribeActivity subscribeActivity = (SubscribeActivity) activity;
        Intent intent = new Intent(activity, SubscribeActivity.class);
        try {
            activity.startActivity(intent);
            subscribeActivity.finish();
        } catch (Exception unused) {
        }

    }
}
