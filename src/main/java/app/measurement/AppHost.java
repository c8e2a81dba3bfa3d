/*
 * Exposes the shared Android context, executor, clock, logger and configuration to components.
 */
package app.measurement;

import android.content.Context;

import util.TimeSource;

public interface AppHost {
    Context getContext();
    Executor2 getExecutor();
    TimeSource getClock();
    Logger getLogger();
    ServiceConfig getConfig();
}
