package live.local.weather.forecast.radar.activity;

import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import live.local.weather.forecast.radar.R;

public final class OnboardPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final Button button;

    public OnboardPageChangeListener(Button button) {
        super();
        this.button = button;
    }

    // The last of the three pages shows the start label instead of next
    @Override
    public final void onPageSelected(int position) {
        // Position 2 is the last of the three onboarding pages.
        if (position == 2) {
            this.button.setText(R.string.btn_start);
        } else {
            this.button.setText(R.string.btn_next);
        }
    }
}
