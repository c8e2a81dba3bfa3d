/*
 * Reads the app's own version code from the package manager, using AppState.context, which must be
 * set before the call.
 */
package app.locale;

import app.listeners.AppState;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public final class VersionUtil {

    @SuppressLint({"NewApi", "LogConditional"})
    public static int getVersionCode() throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = AppState.context.getPackageManager().getPackageInfo(AppState.context.getPackageName(), 0);
        // From Android P (API 28), the long version code is cast to int, which keeps only its low
        // 32 bits; older versions read the int versionCode field. NameNotFoundException from the
        // lookup is passed to the caller.
        int versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
        Log.d("my version code", String.valueOf(versionCode));
        return versionCode;
    }
}
