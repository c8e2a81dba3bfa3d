/*
 * Gathers measurement settings from an Android Context and an optional remote config. A null
 * context or a null application context fails the precondition checks, and the application context
 * is stored rather than the context passed in. Without a remote config, only the session
 * identifier is set, measurement stays enabled, and the other fields keep their Java defaults of
 * null or 0.
 */
package app.measurement;

import android.content.Context;
import android.os.BaseBundle;

import com.google.android.gms.common.util.VisibleForTesting;

import common.Preconditions;

/**
 * Measurement settings, copied from the given remote config when one is present.
 */

@VisibleForTesting
public final class MeasurementConfig {
    public final Long sessionIdentifier;
    public String appId;
    public String appInstanceId;
    public String appVersion;
    public String consentSource;
    public Boolean dataCollectionDefaultEnabled;
    public boolean measurementEnabled = true;
    public long firstOpenTimestamp;
    public com.google.android.gms.internal.measurement.c0_2 remoteConfig;
    public final Context appContext;

    @VisibleForTesting
    public MeasurementConfig(Context context, com.google.android.gms.internal.measurement.c0_2 remoteConfig, Long sessionIdentifier) {
        this.measurementEnabled = true;
        Preconditions.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        Preconditions.checkNotNull(applicationContext);
        this.appContext = applicationContext;
        this.sessionIdentifier = sessionIdentifier;
        if (remoteConfig != null) {
            this.remoteConfig = remoteConfig;
            this.appId = remoteConfig.o;
            this.appInstanceId = remoteConfig.n;
            this.appVersion = remoteConfig.m;
            // A remote config can switch measurement off, overriding the default of true.
            this.measurementEnabled = remoteConfig.l;
            this.firstOpenTimestamp = remoteConfig.k;
            this.consentSource = remoteConfig.q;
            BaseBundle bundle2 = remoteConfig.p;
            // dataCollectionDefaultEnabled stays null when the config has no bundle, and it
            // becomes true when the bundle lacks the key.
            if (bundle2 != null) {
                this.dataCollectionDefaultEnabled = bundle2.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
    }
}
