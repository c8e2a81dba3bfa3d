package app.io;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.pu;
import app.intent.IntentStarter;
import app.launch.LaunchInfo;
import app.launch.Launcher;
import app.listener.OverlayListener;
import app.locale.LanguageHelper;
import app.prefs.PrefsUtils;

// Library internals that were merged into app.overlay.WeatherUtil; no app code reaches them, so they
// stay out of the build with the other library copies.
final class WeatherUtilLibraryPart {
    /**
     * Either launches the target directly or starts AdActivity with the overlay info attached.
     */
    public static final void openAdOverlay(Context context, AdOverlayInfoParcel adOverlayInfoParcel, boolean shouldCallOnOverlayOpened) {
        // The direct launch path applies only when t is 4 and l is null; every other combination
        // goes through AdActivity.
        if (adOverlayInfoParcel.t == 4 && adOverlayInfoParcel.l == null) {
            OverlayListener listener = adOverlayInfoParcel.k;
            // The listener and the handler are each optional and are called only when present,
            // before the launch.
            if (listener != null) {
                listener.onOverlayShown();
            }
            pu eventHandler = adOverlayInfoParcel.H;
            if (eventHandler != null) {
                eventHandler.B();
            }
            Activity activity = adOverlayInfoParcel.m.h();
            LaunchInfo launchInfo = adOverlayInfoParcel.j;
            // The activity replaces the context only when launch info asks for it and an activity
            // is available; otherwise the given context is used.
            if (launchInfo != null && launchInfo.preferActivity && activity != null) {
                context = activity;
            }
            Launcher launcher = PrefsUtils.instance.launcher;
            Launcher.launch(context, launchInfo, adOverlayInfoParcel.r, launchInfo != null ? launchInfo.target : null);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
        intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfoParcel.v.m);
        intent.putExtra("shouldCallOnOverlayOpened", shouldCallOnOverlayOpened);
        // The parcel travels inside a Bundle under the same key as the intent extra, so the
        // receiver must read the bundle first and then the parcelable.
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlayInfoParcel);
        intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is
        // what 268435456 is.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        IntentStarter intentStarter = PrefsUtils.instance.intentStarter;
        IntentStarter.start(context, intent);
    }
}
