/*
 * Turns automatic pack syncing on or off and starts a sync job when one is needed. syncPacks
 * checks whether a task is already active while synchronized on the state holder, then records the
 * new setting. It submits SyncTask(0, this) to the executor from executorProvider only when
 * syncing is being enabled and no task is active.
 */
package app.oblanex;

import android.os.Handler;
import android.os.Looper;

import app.internal.LogTag;
import app.internal.PackStateHolder;
import app.internal.ProviderHandle;

import java.util.concurrent.Executor;

public final class PackManagerStarter {
    public static final LogTag TAG = new LogTag("AssetPackManager");
    public final ExtractorBackend manager;
    public final ExtractorLoop stateHolder;
    public final ProviderHandle listenerProvider;
    public final ProviderHandle executorProvider;



    public PackManagerStarter(ExtractorBackend manager,  ProviderHandle listenerProvider,  ExtractorLoop stateHolder, ProviderHandle executorProvider) {
        new Handler(Looper.getMainLooper());
        this.manager = manager;
      this.listenerProvider = listenerProvider;
        this.stateHolder = stateHolder;
        this.executorProvider = executorProvider;
    }

    public final void syncPacks(boolean enable) {
        PackStateHolder state = (PackStateHolder) stateHolder;
        boolean wasSyncing;
        synchronized (state) {
            wasSyncing = state.activeTask != null;
        }
        state.setAutoSync(enable);
        // Example: enabling while activeTask is null submits one task; enabling while a task is
        // active, or disabling, only records the setting.
        if (enable && !wasSyncing) {
            ((Executor) executorProvider.get()).execute(new SyncTask(0, this));
        }
    }
}
