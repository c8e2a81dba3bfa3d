/*
 * Measures how long a user stays engaged and reports each long enough span as an "_e" event with
 * the duration in "_et". The constructor seeds both marks from elapsed realtime. logEngagement
 * measures from those marks and advances them, then restarts a timer that fires an hour later.
 */
package app.measurement;

import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.measurement.b5_2;
import com.google.android.gms.internal.measurement.c5_2;

public final class EngagementTracker {
    public final MainThreadDispatcher host;
    public final EngagementTimer timer;
    @VisibleForTesting
    public long lastEngagementMs;
    @VisibleForTesting
    public long lastScreenMs;

    public EngagementTracker(MainThreadDispatcher mainThreadDispatcher) {
        this.host = mainThreadDispatcher;
        this.timer = new EngagementTimer(this, mainThreadDispatcher.app);
        // getClass here only fails fast if the clock is null.
        mainThreadDispatcher.app.clock.getClass();
        // Both marks start at construction, so the first span is measured from when the tracker
        // was built.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        this.lastScreenMs = elapsedRealtime;
        this.lastEngagementMs = elapsedRealtime;
    }

    public final boolean logEngagement(long j, boolean z, boolean z2) {
        MainThreadDispatcher mainThreadDispatcher = this.host;
        // Must run on the worker thread after initialization, and both checks come before any
        // state changes.
        mainThreadDispatcher.checkOnWorkerThread();
        mainThreadDispatcher.checkInitialized();
        ((c5_2) b5_2.k.j.zza_5()).getClass();
        AppContext appContext = mainThreadDispatcher.app;
        if (appContext.config.isFlagEnabled(null, FeatureFlags.GATE_ENGAGEMENT_TIME)) {
            if (appContext.isEnabled()) {
                Storage storage = appContext.storage;
                AppContext.checkReady(storage);
                appContext.clock.getClass();
                storage.lastEngagementTime.set(System.currentTimeMillis());
            }
        } else {
            Storage storage2 = appContext.storage;
            AppContext.checkReady(storage2);
            appContext.clock.getClass();
            storage2.lastEngagementTime.set(System.currentTimeMillis());
        }
        // Span since the last recorded engagement; j must be on the same elapsed-realtime scale as
        // the stored marks.
        long j2 = j - this.lastEngagementMs;
        // Unforced spans under one second are dropped without moving either mark. For example, a
        // last mark of 5000 and j of 5600 gives 600 ms and returns false, so the next call still
        // measures from 5000.
        if (!z && j2 < 1000) {
            Logger logger = appContext.logger;
            AppContext.checkLogger(logger);
            logger.verbose.log(Long.valueOf(j2), "Screen exposed for less than 1000 ms. Event not sent. time");
            return false;
        }
        // When z2 is false, the reported duration is measured from the last screen mark instead
        // and that mark moves to j. The event is also logged only in this case.
        if (!z2) {
            j2 = j - this.lastScreenMs;
            this.lastScreenMs = j;
        }
        Logger logger2 = appContext.logger;
        AppContext.checkLogger(logger2);
        logger2.verbose.log(Long.valueOf(j2), "Recording user engagement, ms");
        Bundle bundle = new Bundle();
        bundle.putLong("_et", j2);
        boolean q = appContext.config.q();
        ScreenTracker screenTracker = appContext.screenTracker;
        AppContext.checkComponent(screenTracker);
        MeasurementUtils.putScreenParams(screenTracker.getScreen(!q), bundle, true);
        if (!z2) {
            ConsentHandler consentHandler = appContext.consentHandler;
            AppContext.checkComponent(consentHandler);
            consentHandler.logEvent("auto", "_e", bundle);
        }
        // Every recorded span resets the engagement mark and restarts the timer for 3600000 ms,
        // one hour.
        this.lastEngagementMs = j;
        this.timer.cancel();
        this.timer.schedule(3600000L);
        return true;
    }
}
