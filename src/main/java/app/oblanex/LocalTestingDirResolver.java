/*
 * Reads the local_testing_dir entry from the app's manifest meta-data and returns it as a string,
 * or null when it cannot be found.
 */
package app.oblanex;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the local testing directory from the application's manifest metadata.
 */

public final class LocalTestingDirResolver {
    public final Context context;

    public LocalTestingDirResolver(Context context) {
        this.context = context;
    }

    public static String readLocalTestingDir(Context context) {
        try {
            ApplicationInfo ai =
                    context
                            .getPackageManager()
                            .getApplicationInfo(
                                    context.getPackageName(),
                                    PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // metaData is null when the manifest declares no meta-data, and getString also returns
            // null for a missing key.
            return metaData == null ? null : metaData.getString("local_testing_dir");
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup also returns null, so callers get the same value for every
            // miss.
            return null;
        }
    }
}
