package live.local.weather.forecast.radar.activity;

import B6.D_2;

import I5.k_2;

import P2.N_2;

import app.listeners.AppState;
import app.listeners.ConsentErrorListener;
import app.listeners.ConsentRequestListener;

import app.listeners2.ActionRunnable;
import app.listeners2.DelayedActionRunnable;
import app.listeners2.SplashCountdownTimer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import app.adhelper.AdsHelper;
import app.adhelper.AdsInitListener;
import app.adhelper.SplashAdLoadCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.internal.ads.Gc;
import com.google.android.gms.internal.ads.md;
import com.google.android.gms.internal.ads.ph;
import com.google.android.gms.internal.ads.qm;
import com.google.android.gms.internal.ads.rl;
import com.google.android.gms.internal.ads.xl;

import e3.g0_2;
import e3.k0_2;
import e3.l0_2;
import e3.v_2;

import java.util.concurrent.atomic.AtomicBoolean;

import app.locale.SharedPrefs;

import live.local.weather.forecast.radar.MainActivity;
import live.local.weather.forecast.radar.R;
import live.local.weather.forecast.radar.ads.AdOpen;
import live.local.weather.forecast.radar.db.LoadWork;

import w2.H0_2;
import w2.I0_2;

/**
 * Launch screen. It counts launches, handles consent and ads for non-pro users, then moves on to
 * the main screen or onboarding.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {
    public static boolean alreadyOpened;
    public g0_2 consentInformation;
    public final AtomicBoolean adsStarted = new AtomicBoolean(false);
    @Override
    @SuppressLint({"ResourceType", "SourceLockedOrientationActivity"})
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Reopened behind a just-closed ad: the flag is consumed and the splash closes without
            // doing anything.
            if (AdOpen.adShowing) {
                AdOpen.adShowing = false;
                finish();
                return;
            }

            // A widget or default-location launch with alreadyOpened set consumes the flag once
            // and closes.
            if (getIntent().hasExtra("openWid") || getIntent().hasExtra("openDef")) {
                if (alreadyOpened) {
                    alreadyOpened = false;
                    finish();
                    return;
                }

            }

            setContentView(R.layout.splash_screen);


            // The portrait lock is skipped only on API 26.
            if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // count_splash grows by one per launch. Launch 1 stores the version code, and launch 3
            // resets time_rate to 0.
            int value = SharedPrefs.readInt(0, this, "count_splash") + 1;
            SharedPrefs.writeInt(value, this, "count_splash");

            if (value == 1) {
                PackageInfo packageInfo = AppState.context.getPackageManager().getPackageInfo(AppState.context.getPackageName(), 0);
                k_2.e(packageInfo, "context.packageManager.g…n.context.packageName, 0)");
                int versionCode;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // The long version code is cast to int, keeping only its low 32 bits.
                    versionCode = (int) packageInfo.getLongVersionCode();
                } else {
                    versionCode = packageInfo.versionCode;
                }

                Log.d("my version code", String.valueOf(versionCode));
                SharedPrefs.writeInt(versionCode, this, "version_code");
            }


            // open_premium is reset to false on every launch.
            SharedPrefs.writeBoolean(this, false, "open_premium");
            if (value == 3) {
                SharedPrefs.writeLong(0L, this, "time_rate");
            }

            LottieAnimationView lottie_splashscreen = findViewById(R.id.lottie_splashscreen);
            try {
                lottie_splashscreen.setAnimation(R.raw.sun_rain);
            } catch (Exception ex) {
                ex.fillInStackTrace();
            }


            AppState.OPEN_DEF_LOCATION = true;
            // Pro users skip consent and ads and go straight to the countdown timer.
            if(SharedPrefs.readBoolean(this, "value_is_pro", false)){
                new SplashCountdownTimer(this).start();
            } else {
                D_2 initBannerCallback = new D_2();
                g0_2 consentInformation = v_2.a(this).b();
                this.consentInformation = consentInformation;
                ConsentRequestListener onRequestListener = new ConsentRequestListener(this);
                ConsentErrorListener onFormMismatchListener = new ConsentErrorListener(this);

                // The flag is set under the consent object's lock before the info update is queued
                // on its executor.
                synchronized (consentInformation.c) {
                    consentInformation.d = true;
                }
                l0_2 infoUpdater = consentInformation.b;
                infoUpdater.c.execute(new k0_2(infoUpdater, this, initBannerCallback, onRequestListener, onFormMismatchListener));

                // If consent already allows requests, ads start now. The listeners may call
                // startAds again later, which the guard below absorbs.
                if (this.consentInformation.a()) {
                    startAds();
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    public final void startAds() {
        // getAndSet makes the body run at most once per instance, even across threads.
        if (adsStarted.getAndSet(true)) {
            return;
        }
        AdOpen applicationContext = (AdOpen) getApplicationContext();

        if (!SharedPrefs.readBoolean(AppState.context, "value_is_pro", false) && !AppState.IS_PRO) {
            AdsInitListener onInitializationCompleteListener = new AdsInitListener();
            I0_2 mobileAds = I0_2.b();
            initialization:
            {
                // If initialization is already in progress, only the listener is queued. If it has
                // finished, the setup below is skipped.
                synchronized (mobileAds.a) {
                    if (mobileAds.c) {
                        mobileAds.b.add(onInitializationCompleteListener);
                        break initialization;
                    }
                    if (mobileAds.d) {
                        mobileAds.a();
                        Intent intent = AdOpen.pendingIntent;
                        break initialization;
                    }
                    mobileAds.c = true;
                    mobileAds.b.add(onInitializationCompleteListener);
                }
                synchronized (mobileAds.e) {
                    try {
                        mobileAds.e(applicationContext);
                        mobileAds.f.a3(new H0_2(mobileAds));
                        mobileAds.f.j1(new ph());
                    } catch (RemoteException e10) {
                        xl.h("MobileAdsSettingManager initialization failed", e10);
                    }
                    Gc.b(applicationContext);
                    if (((Boolean) md.a.d()).booleanValue() && ((Boolean) w2.p_2.d.c.a(Gc.Y7)).booleanValue()) {
                        xl.b("Initializing on bg thread");
                        rl.a.execute(new qm(mobileAds, applicationContext, onInitializationCompleteListener));
                    } else if (((Boolean) md.b.d()).booleanValue() && ((Boolean) w2.p_2.d.c.a(Gc.Y7)).booleanValue()) {
                        rl.b.execute(new N_2(mobileAds, applicationContext, onInitializationCompleteListener));
                    } else {
                        xl.b("Initializing on calling thread");
                        mobileAds.d(applicationContext);
                    }
                }
            }

            // Any previous helper is dropped before a new one is built for the current activity.
            if (AdsHelper.instance != null) {
                AdsHelper.instance = null;
            }
            new AdsHelper(applicationContext.getApplicationContext(), applicationContext.currentActivity);
            AdOpen.AdOpenLoader loader = new AdOpen.AdOpenLoader();
            // A fresh loader starts with no ad, not loading, not showing and load time 0.
            loader.ad = null;
            loader.loading = false;
            loader.showing = false;
            loader.loadTime = 0L;
            applicationContext.appOpenAdLoader = loader;
            loader.activity = applicationContext.currentActivity;
            loader.loadAd(applicationContext);
        }
        ActionRunnable nextAction = new ActionRunnable(this, 1);
        // lastRequestTime is static, so at most one splash ad request is made per 20 seconds
        // across instances. Within that window no request or immediate action happens here.
        if (System.currentTimeMillis() - AdsHelper.lastRequestTime >= 20 * 1000L) {
            AdsHelper.lastRequestTime = System.currentTimeMillis();
            AdsHelper.isLoaded = false;
            AdsHelper.isShown = false;

            if(SharedPrefs.readBoolean(this, "value_is_pro", false)){
                nextAction.run();
            } else {
                p2.d_2.a_2 builder1 = new p2.d_2.a_2();
                z2.a_2.b(this, "YOUR_AD_UNIT_ID", new p2.d_2(builder1), new SplashAdLoadCallback(nextAction, this));
            }
        }

        // This 14-second delayed action is posted on every call, whatever happened with the ad.
        new Handler().postDelayed(new DelayedActionRunnable(this, 1), 14000L);

    }


    /**
     * Locations in memory or a saved default or GPS location lead to the main screen once weather
     * is loaded; until then the timer waits. With no location at all, onboarding opens.
     */
    public final void openNextScreen() {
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
        // The cast to T is erased, so the original throwable is rethrown unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
