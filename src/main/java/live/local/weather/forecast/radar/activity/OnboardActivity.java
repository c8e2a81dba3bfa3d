package live.local.weather.forecast.radar.activity;

import insets.CityParser;

import storage.WeatherStore;

import statusbar.PackConfig;
import statusbar.StatusBarHelperApi26;
import statusbar.StatusBarHelperApi30;
import statusbar.LegacyStatusBarHelper;
import statusbar.ExtractionSettings;

import app.listeners.AppState;
import app.listeners.NativeAdCallback;

import onboarding.NextClickListener;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import pages.AdLoadListener;
import app.weather.ui.EmptyStateFragment;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.Fi;
import com.google.android.gms.internal.ads.Md;
import com.google.android.gms.internal.ads.ph;
import com.google.android.gms.internal.ads.xl;

import java.util.Arrays;
import java.util.List;

import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.fragment.AdNativeFragment;

import adclient.AdClientApi;
import adclient.AdClientRegistry;
import adclient.AdListenerWrapper;
import adclient.AdLoaderBuilderCall;
import adclient.AdLoaderBuilderProxy;
import adclient.StubAdLoaderBuilder;
import adclient.StubAdLoaderCore;
import adclient.VideoOptionsParcel;

import adloading.AdLoader;
import adloading.AdRequest;
import adloading.VideoOptions;

import pager.FragmentPagesAdapter;

public class OnboardActivity extends AppCompatActivity {
    // Toggled on every launch; a launch while it is set just closes this screen
    public static boolean alreadyLaunched = false;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch while the flag is set clears it and closes at once, so the next launch shows
        // onboarding again; a static survives only while the process lives.
        if (alreadyLaunched){
            alreadyLaunched = false;
            finish();
            return;
        }
        alreadyLaunched = true;

        Window window = this.getWindow();
        boolean isLight = false;
        // Only API 28 gets light status-bar icons; every other level keeps them dark.
        if (Build.VERSION.SDK_INT == 28) {
            isLight = true;
        }

        // API 30 and up takes a different light-bar helper than older levels; both get the same
        // flag.
        if (Build.VERSION.SDK_INT >= 30) {
            ExtractionSettings.setLightStatusBar(window, isLight);
        } else {
            LegacyStatusBarHelper.setLightStatusBar(window, isLight);
        }

        // Portrait is locked on every level except API 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_onboard);
        Window controllerWindow = getWindow();
        View decorView = getWindow().getDecorView();
        // Picks the system-bar helper by API level (30+, 26 to 29, below 26); each is built from
        // the window, and the older two also from the decor view.
        CityParser barsController;
        if (Build.VERSION.SDK_INT >= 30) {
            barsController = new StatusBarHelperApi30(controllerWindow);
        } else if (Build.VERSION.SDK_INT >= 26) {
            barsController = new StatusBarHelperApi26(controllerWindow, decorView);
        } else {
            barsController = new PackConfig(controllerWindow, decorView);
        }
        // Hides the bars first, then applies how they behave; both run after setContentView so the
        // decor view has its content.
        barsController.hideSystemBars();
        barsController.applyBarsBehavior();


        ProgressBar progressBar = findViewById(R.id.progress_bar);
        ViewPager2 viewPager = findViewById(R.id.view_pager2);
        Button button = findViewById(R.id.button);

        button.setOnClickListener(new NextClickListener(this, viewPager, progressBar, button));

        // Exactly three pages; OnboardPageChangeListener treats position 2 as the last page, so
        // changing this count needs that check changed too.
        List<Fragment> fragments = Arrays.asList(
                new EmptyStateFragment(R.drawable.image1, R.string.item_title_1, R.string.item_desc_1),
                new EmptyStateFragment(R.drawable.image2, R.string.item_title_2, R.string.item_desc_2),
                new EmptyStateFragment(R.drawable.image3, R.string.item_title_3, R.string.item_desc_3)
        );

        OnboardPagerAdapter adapter = new OnboardPagerAdapter(this, fragments);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        OnboardPageChangeListener listener = new OnboardPageChangeListener(button);
        // Registers the page listener straight on the pager's internal callback list rather than
        // through a public register call.
        viewPager.l.a.add(listener);

        LoadAdOnboard();
    }

    /**
     * Loads one native ad into the fragment in nativeAdContainer; does nothing for pro users or
     * when that fragment is absent.
     */
    private void LoadAdOnboard(){
        if (AppState.IS_PRO) return;
        AdNativeFragment adNativeFragment = (AdNativeFragment) getSupportFragmentManager().w(R.id.nativeAdContainer);

        if (adNativeFragment != null && !AppState.IS_PRO) {
            // Counts each ad load attempt in shared state.
            AppState.cnt++;
            FragmentActivity context = adNativeFragment.activity;

            WeatherStore.checkNotNull(context, "context cannot be null");
            AdClientApi client = AdClientRegistry.instance.clientApi;

            ph options = new ph();

            // The builder is bound to the host fragment's activity, not to this activity.
            AdLoaderBuilderProxy builder = (AdLoaderBuilderProxy) new AdLoaderBuilderCall(client, context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", options).invoke(context, false);

            // Put the native ad layout into the fragment only once
            if (!adNativeFragment.adLoaded && !AppState.IS_PRO) {
                // The ad layout is inflated and attached only while adLoaded is false; later calls
                // reuse the view already in the container.
                View adView = adNativeFragment.getLayoutInflater().inflate(R.layout.layout_ad_main, null);

                adNativeFragment.nativeAdView = (NativeAdView) adView.findViewById(R.id.nativeAdViewMainLayout);
                try {
                    adNativeFragment.adContainer.removeAllViews();
                    adNativeFragment.adContainer.addView(adView);
                    // adLoaded is set only after addView succeeds; a thrown error leaves it false,
                    // so the next call tries again.
                    adNativeFragment.adLoaded = true;
                } catch (Exception ignored) {
                }
            }

            Log.i("AdNative", "Refresh ad " + "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            try {
                // Each of the listener and option steps logs its RemoteException and goes on, so
                // the load still runs with whatever was set.
                builder.addNativeAdListener(new Fi(new NativeAdCallback(adNativeFragment)));
            } catch (RemoteException e) {
                xl.h("Failed to add google native ad listener", e);
            }

            VideoOptions.Builder optionsBuilder = new VideoOptions.Builder();
            VideoOptions opts = new VideoOptions(optionsBuilder);
            try {
                builder.setNativeAdOptions(new Md(4, false, -1, false, 1, new VideoOptionsParcel(opts), false, 0));
            } catch (RemoteException e) {
                xl.h("Failed to specify native ad options", e);
            }

            AdLoadListener adListener = new AdLoadListener();
            try {
                builder.setAdListener(new AdListenerWrapper(adListener));
            } catch (RemoteException e) {
                xl.h("Failed to set AdListener.", e);
            }

            AdLoader adLoader;
            try {
                adLoader = new AdLoader(context, builder.build());
            } catch (RemoteException e) {
                // If build fails, a stub loader takes its place so loadAd below can still be
                // called.
                xl.e("Failed to build AdLoader.", e);
                StubAdLoaderBuilder emptyBuilder = new StubAdLoaderBuilder();
                adLoader = new AdLoader(context, new StubAdLoaderCore(emptyBuilder));
            }

            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // A fresh request is sent on every call, even when the ad view was attached earlier.
            adLoader.loadAd(new AdRequest(adRequestBuilder));
        }
    }

    // Leaving onboarding closes the whole app
    @Override
    public final void onBackPressed() {
        // Ends every activity in the task and then the process, not just this screen.
        finishAffinity();
        System.exit(0);
    }

    /**
     * The page count is the size of the given list.
     */
    public static final class OnboardPagerAdapter extends FragmentPagesAdapter {
        public final List<Fragment> pages;

        public OnboardPagerAdapter(OnboardActivity activity, List<Fragment> fragments) {
            super(activity);
            this.pages = fragments;
        }

        @Override
        public final int getItemCount() {
            return this.pages.size();
        }
    }

}
