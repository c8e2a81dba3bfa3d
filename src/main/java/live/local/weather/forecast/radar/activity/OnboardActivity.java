/*
 * Shows a three-page intro in a ViewPager2: an OnboardNextClickListener on the button gets the
 * pager, progress bar and button, and an OnboardPageChangeListener relabels that button. onCreate
 * sets the window up and builds the pager. It then requests a native ad into the AdNativeFragment
 * held in the layout, unless AppState.IS_PRO is set. The static alreadyLaunched flag, set in
 * onCreate and cleared by a repeat launch, decides whether the screen shows at all. Back ends the
 * whole process.
 */
package live.local.weather.forecast.radar.activity;

import app.locale.ObjectUtils;

import app.listeners.AppState;
import app.listeners.NativeAdCallback;

import app.listeners2.OnboardNextClickListener;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.weather.ui.NativeAdLoadLogger;
import app.weather.ui.EmptyStateFragment;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.Arrays;
import java.util.List;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.fragment.AdNativeFragment;

public class OnboardActivity extends AppCompatActivity {
    // Toggled on every launch; a launch while it is set just closes this screen. A recreation
    // after a configuration change is not a launch and leaves it alone.
    public static boolean alreadyLaunched = false;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch while the flag is set clears it and closes at once, so the next launch shows
        // onboarding again; a static survives only while the process lives. A screen recreated
        // with its saved state (rotation, theme or locale change) is the same launch and stays.
        if (alreadyLaunched && savedInstanceState == null){
            alreadyLaunched = false;
            finish();
            return;
        }
        alreadyLaunched = true;

        Window window = this.getWindow();
        // isLight is true only on API 28, which asks the status bar for dark icons; every other
        // level asks for light icons. The bars are hidden a few lines later, so this only shows
        // while a swipe reveals them.
        boolean isLight = false;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            isLight = true;
        }

        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(isLight);

        // Portrait is locked on every level except API 26, where the requested orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_onboard);
        View decorView = getWindow().getDecorView();
        // The controller picks the system-bar calls for the API level itself.
        WindowInsetsControllerCompat barsController = new WindowInsetsControllerCompat(window, decorView);
        // Both bars are hidden after setContentView; BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE lets an
        // edge swipe show them briefly before they hide again.
        barsController.hide(WindowInsetsCompat.Type.systemBars());
        barsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);


        ProgressBar progressBar = findViewById(R.id.progress_bar);
        ViewPager2 viewPager = findViewById(R.id.view_pager2);
        Button button = findViewById(R.id.button);

        // The click listener is handed the pager, progress bar and button itself, while the label
        // text is set by the page callback registered below.
        button.setOnClickListener(new OnboardNextClickListener(this, viewPager, progressBar, button));

        // Page order is fixed here; OnboardPageChangeListener treats position 2 as the last page,
        // so adding or removing a page means changing that index too.
        List<Fragment> fragments = Arrays.asList(
                new EmptyStateFragment(R.drawable.image1, R.string.item_title_1, R.string.item_desc_1),
                new EmptyStateFragment(R.drawable.image2, R.string.item_title_2, R.string.item_desc_2),
                new EmptyStateFragment(R.drawable.image3, R.string.item_title_3, R.string.item_desc_3)
        );

        OnboardPagerAdapter adapter = new OnboardPagerAdapter(this, fragments);
        viewPager.setAdapter(adapter);
        // A limit of 1 keeps the page on each side of the current one created, so with three pages
        // the middle page has both neighbours ready.
        viewPager.setOffscreenPageLimit(1);
        OnboardPageChangeListener listener = new OnboardPageChangeListener(button);
        viewPager.registerOnPageChangeCallback(listener);

        loadAdOnboard();
    }

    private void loadAdOnboard(){
        if (AppState.IS_PRO) return;
        // findFragmentById returns null when the layout holds no fragment at nativeAdContainer,
        // and then no ad is requested.
        AdNativeFragment adNativeFragment = (AdNativeFragment) getSupportFragmentManager().findFragmentById(R.id.nativeAdContainer);

        if (adNativeFragment != null && !AppState.IS_PRO) {
            AppState.cnt++;
            FragmentActivity context = adNativeFragment.activity;

            ObjectUtils.checkNotNull(context, "context cannot be null");

            AdLoader.Builder builder = new AdLoader.Builder(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            // Put the native ad layout into the fragment only once
            if (!adNativeFragment.adLoaded && !AppState.IS_PRO) {
                // adLoaded turns true only after addView succeeds, so if removeAllViews or addView
                // throws, the exception is swallowed and the next call inflates and tries again.
                View adView = adNativeFragment.getLayoutInflater().inflate(R.layout.layout_ad_main, null);

                adNativeFragment.nativeAdView = adView.findViewById(R.id.nativeAdViewMainLayout);
                try {
                    adNativeFragment.adContainer.removeAllViews();
                    adNativeFragment.adContainer.addView(adView);
                    adNativeFragment.adLoaded = true;
                } catch (Exception ignored) {
                }
            }

            Log.i("AdNative", "Refresh ad " + "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            // The loaded ad goes to NativeAdCallback together with the fragment;
            // NativeAdLoadLogger below receives the loader's AdListener events.
            builder.forNativeAd(new NativeAdCallback(adNativeFragment));

            VideoOptions.Builder optionsBuilder = new VideoOptions.Builder();
            VideoOptions opts = optionsBuilder.build();
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(opts).build());

            NativeAdLoadLogger adListener = new NativeAdLoadLogger();
            builder.withAdListener(adListener);

            AdLoader adLoader = builder.build();

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // loadAd returns at once and results arrive later through those two listeners, so
            // nothing after this call can rely on an ad being shown.
            adLoader.loadAd(adRequestBuilder.build());
        }
    }

    // Leaving onboarding closes the whole app
    @Override
    public final void onBackPressed() {
        // finishAffinity ends this activity and those beneath it in the task, then System.exit
        // stops the process, which also resets alreadyLaunched to false for the next start.
        finishAffinity();
        System.exit(0);
    }

    /**
     * The page count is the list's size, and each position returns the fragment already created at
     * that index rather than building a new one.
     */
    public static final class OnboardPagerAdapter extends FragmentStateAdapter {
        public final List<Fragment> pages;

        public OnboardPagerAdapter(OnboardActivity activity, List<Fragment> fragments) {
            super(activity);
            this.pages = fragments;
        }

        @Override
        public final int getItemCount() {
            return this.pages.size();
        }

        @Override
        public final Fragment createFragment(int position) {
            return this.pages.get(position);
        }
    }

}
