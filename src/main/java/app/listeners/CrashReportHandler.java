package app.listeners;

import android.util.Log;

import app.analytics.Analytics;

import com.google.android.gms.tasks.Task;

import java.io.File;

public final class CrashReportHandler implements q3.f_2, q3.b_2 {
    public final Object target;

    public CrashReportHandler(Object target) {
        this.target = target;
    }

    @Override
    public void d(Exception e) {
        // Failure of the last location request falls back to cell location.
        LocationHelper helper = (LocationHelper) target;
        Analytics.logEvent(helper.context, "Last_Coords_Error", "Last_Coords_Error");
        helper.fetchCellLocation();
    }

    @Override
    public Object then(Task task) {
        ((s4.z_2) target).getClass();
        // Returns false only when enqueueing failed; the report file is then kept for a later
        // retry.
        if (!task.o()) {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.j());
            return false;
        }
        s4.s_2 report = (s4.s_2) task.k();
        p4.e_2 logger = p4.e_2.a;
        logger.b("Crashlytics report successfully enqueued to DataTransport: " + report.c());
        File file = report.b();
        // A delete failure is only logged and still counts as success, since the report was
        // already enqueued.
        if (file.delete()) {
            logger.b("Deleted report file: " + file.getPath());
            return true;
        }
        logger.d(null, "Crashlytics could not delete report file: " + file.getPath());
        return true;
    }
}
