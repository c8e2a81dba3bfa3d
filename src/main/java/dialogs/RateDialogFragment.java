/*
 * Dialog that asks for a store rating. The summary text shows the gift wording in the warning
 * colour. An animation plays and, when it ends, gives way to a five-star bar with whole-star
 * steps. Once a rating above zero is set, the OK button stores the time and opens the app's store
 * page.
 */
package dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;

import live.local.weather.forecast.radar.R;

import app.locale.SharedPrefs;

public class RateDialogFragment extends DialogFragment {
    public LottieAnimationView animationView;
    public AppCompatRatingBar ratingBar;
    public FragmentActivity activity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
this.activity = getActivity();
View view = inflater.inflate(R.layout.f_rate, container, false);
try {
getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
} catch (Exception e) {
}
        // The rate string takes the gift string as its format argument, so indexOf finds where to
        // colour it. For example, a 4-character gift text at index 10 gets a span from 10 to 14.
        // If the gift text is absent, indexOf returns -1, setSpan throws, and the summary keeps
        // its layout text.
        try {
            String string = RateDialogFragment.this.getString(R.string.gift);
            String c2 = RateDialogFragment.this.getString(R.string.rate, string);
            SpannableString spannableString = new SpannableString(c2);
            spannableString.setSpan(new ForegroundColorSpan(RateDialogFragment.this.getResources().getColor(R.color.warning)), c2.indexOf(string), c2.indexOf(string) + string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) view.findViewById(R.id.rate_summary)).setText(spannableString);
        } catch (Exception ignored) {
        }

        view.findViewById(R.id.rate_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A zero rating means no star was chosen, so the click does nothing. ratingBar is
                // read at click time, so its assignment below is in place by then.
                if (RateDialogFragment.this.ratingBar.getRating() > 0.0f) {
                    // Stores the current time under "time_rate" before leaving for the store.
                    SharedPrefs.writeLong(System.currentTimeMillis(), RateDialogFragment.this.requireActivity().getApplicationContext(), "time_rate");
                    String packageName = RateDialogFragment.this.activity.getPackageName();
                    try {
                        // The market scheme opens the store app. When no activity handles it, the
                        // web page for the same package is opened instead.
                        RateDialogFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName)));
                    } catch (ActivityNotFoundException unused) {
                        RateDialogFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                }
            }
        });
        this.ratingBar = (AppCompatRatingBar) view.findViewById(R.id.rate_rating_bar);
        this.animationView = (LottieAnimationView) view.findViewById(R.id.rate_animation);
        this.animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                RateDialogFragment rate = RateDialogFragment.this;
                super.onAnimationEnd(animator);
                try {
                    // Replaces the finished animation with the rating bar, set to five stars in
                    // steps of one.
                    rate.animationView.setVisibility(View.GONE);
                    rate.ratingBar.setNumStars(5);
                    rate.ratingBar.setStepSize(1.0f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

}
