/*
 * Runs the launch screen and chooses where the app goes next. Each launch bumps a stored counter,
 * and some one-time bookkeeping is keyed to that count. Users with the stored pro flag go straight
 * to SplashCountdownTimer. Everyone else first triggers a UMP consent update, then ad setup once
 * ads may be requested. startAds loads the ads at most once per instance and posts a 14-second
 * fallback. openNextScreen sends the user to MainActivity if a saved location exists and weather
 * is loaded, to OnboardActivity if no location exists, and otherwise restarts the countdown.
 */
package live.local.weather.forecast.radar.activity;

import app.listeners.AppState;
import app.listeners.ConsentRequestListener;
import app.listeners.LocationSuccessListener;

import app.listeners2.ActivityPostRunnable;
import app.listeners2.SplashRunnable;
import app.listeners2.SplashCountdownTimer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.adhelper.AdsHelper;
import app.adhelper.AdsInitListener;
import app.adhelper.SplashAdLoadCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

import app.locale.SharedPrefs;

import splash.SplashState;

import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.ads.AdOpen;
import live.local.weather.forecast.radar.db.LoadWork;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {
    /**
     * Static, so it survives between launches. A widget or default-location launch clears it and
     * closes at once.
     */
    public static boolean skipNextSplash;
    public ConsentInformation consentInformation;
    /**
     * Guards startAds, so later calls from other holders of this activity do nothing.
     */
    public final AtomicBoolean adsStarted = new AtomicBoolean(false);
    @Override
    @SuppressLint({"ResourceType", "SourceLockedOrientationActivity"})
    public final void onCreate(Bundle savedInstanceState) {
        // getPackageInfo throws a checked exception. The Throwable catch hands it to sneakyThrow
        // instead of declaring it.
        try {
            super.onCreate(savedInstanceState);

            // If AdOpen reports an ad showing, this launch only clears that flag and closes.
            if (AdOpen.adShowing) {
                AdOpen.adShowing = false;
                finish();
                return;
            }

            // A widget or default-location launch with skipNextSplash set consumes the flag once
            // and closes.
            if (getIntent().hasExtra("openWid") || getIntent().hasExtra("openDef")) {
                if (skipNextSplash) {
                    skipNextSplash = false;
                    finish();
                    return;
                }

            }

            setContentView(R.layout.splash_screen);


            // Portrait is forced on every API level except 26.
            if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // The stored counter starts at 0, so the first launch sees 1 and records the installed
            // version code, and the third launch zeroes time_rate.
            int value = SharedPrefs.readInt(0, this, "count_splash") + 1;
            SharedPrefs.writeInt(value, this, "count_splash");

            if (value == 1) {
                PackageInfo packageInfo = AppState.context.getPackageManager().getPackageInfo(AppState.context.getPackageName(), 0);
                int versionCode;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // On API 28 and up the long version code is narrowed to int before it is
                    // stored.
                    versionCode = (int) packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }

                Log.d("my version code", String.valueOf(versionCode));
                SharedPrefs.writeInt(versionCode, this, "version_code");
            }


            SharedPrefs.writeBoolean(this, false, "open_premium");
            if (value == 3) {
                SharedPrefs.writeLong(0L, this, "time_rate");
            }

            LottieAnimationView splashAnimation = findViewById(R.id.lottie_splashscreen);
            try {
                splashAnimation.setAnimation(R.raw.sun_rain);
            } catch (Exception ex) {
                ex.fillInStackTrace();
            }


            AppState.OPEN_DEF_LOCATION = true;
            if(SharedPrefs.readBoolean(this, "value_is_pro", false)){
                new SplashCountdownTimer(this).start();
            } else {
                ConsentRequestParameters requestParameters = new ConsentRequestParameters.Builder().build();
                ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
                this.consentInformation = consentInformation;
                ConsentRequestListener onRequestListener = new ConsentRequestListener(this);
                ConsentInformation.OnConsentInfoUpdateFailureListener onFailureListener = new LocationSuccessListener(this)::showError;

                consentInformation.requestConsentInfoUpdate(this, requestParameters, onRequestListener, onFailureListener);

                // This is checked right after the asynchronous update is requested, so it reflects
                // consent already on record.
                if (this.consentInformation.canRequestAds()) {
                    startAds();
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    public final void startAds() {
        if (adsStarted.getAndSet(true)) {
            return;
        }
        // Both ways out of this splash (the end of the ad step and the timeout) start open; the
        // flags are static and may still hold an earlier splash's outcome.
        SplashState.completed = false;
        // Both ways out of this splash, the end of the ad step and the timeout, start cleared.
        SplashState.timedOut = false;
        AdOpen applicationContext = (AdOpen) getApplicationContext();

        // Ad setup is skipped if either the stored pro flag or AppState.IS_PRO is set. Otherwise a
        // fresh AdsHelper and an app-open loader with all its fields reset are built.
        if (!SharedPrefs.readBoolean(AppState.context, "value_is_pro", false) && !AppState.IS_PRO) {
            AdsInitListener onInitializationCompleteListener = new AdsInitListener();
            MobileAds.initialize(applicationContext, onInitializationCompleteListener);

            if (AdsHelper.instance != null) {
                AdsHelper.instance = null;
            }
            new AdsHelper(applicationContext.getApplicationContext(), applicationContext.currentActivity);
            AdOpen.AdOpenLoader loader = new AdOpen.AdOpenLoader();
            loader.ad = null;
            loader.loading = false;
            loader.showing = false;
            loader.loadTime = 0L;
            applicationContext.appOpenAdLoader = loader;
            loader.activity = applicationContext.currentActivity;
            loader.loadAd(applicationContext);
        }
        ActivityPostRunnable nextAction = new ActivityPostRunnable(this, 1);
        // Interstitial requests are spaced at least 20 * 1000 = 20000 ms apart. A call inside that
        // window does not run nextAction here and leaves the move on to the delayed runnable.
        if (System.currentTimeMillis() - AdsHelper.lastRequestTime >= 20 * 1000L) {
            AdsHelper.lastRequestTime = System.currentTimeMillis();
            AdsHelper.isLoaded = false;
            AdsHelper.isShown = false;

            if(SharedPrefs.readBoolean(this, "value_is_pro", false)){
                nextAction.run();
            } else {
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                InterstitialAd.load(this, "YOUR_AD_UNIT_ID", adRequestBuilder.build(), new SplashAdLoadCallback(nextAction, this));
            }
        }

        // Posted every time startAds gets this far, so SplashRunnable runs after 14000 ms even
        // when no ad callback arrives.
        new Handler().postDelayed(new SplashRunnable(this, 1), 14000L);

    }


    public final void openNextScreen() {
        // Any in-memory location, stored default-location JSON or stored GPS-location JSON counts
        // as having a location. Empty strings mean none.
        if ((AppState.locations != null && !AppState.locations.isEmpty()) || !SharedPrefs.readString(this, "keyDefJson", "").isEmpty()
                || !SharedPrefs.readString(this, "keyGpsLocationJson", "").isEmpty()) {
            if (!LoadWork.weathersLoaded) {
                new SplashCountdownTimer(this).start();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this, OnboardActivity.class));
            finish();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable leaves unchanged. The call
        // never returns, and the throw in onCreate only satisfies the compiler.
        throw (T) thrown;
    }
}
