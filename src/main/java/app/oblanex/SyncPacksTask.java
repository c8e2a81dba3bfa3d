/*
 * Sends the pack map to the remote service in one syncPacks call. The map is converted to bundles
 * by ExtractorService.toBundleList, and a PackSyncCallback tied to the given callback receives the
 * reply. A RemoteException is logged and reported to the callback as a RuntimeException.
 */
package app.oblanex;

import android.os.RemoteException;

import java.util.HashMap;

import app.inject.TaskRunnable;
import app.tasks.TaskSource;

public final class SyncPacksTask extends TaskRunnable {

    public final TaskSource callback;

    public final ExtractorService service;

    public final HashMap packMap;

    public SyncPacksTask(
            ExtractorService service,
            TaskSource baseCallback,
            HashMap packMap,
            TaskSource callback) {
        super(baseCallback);
        this.packMap = packMap;
        this.callback = callback;
        this.service = service;
    }

    @Override
    public final void execute() {
        try {
            this.service.connection.service.syncPacks(
                    this.service.packageName,
                    ExtractorService.toBundleList(this.packMap),
                    new PackSyncCallback(this.service, this.callback));
        } catch (RemoteException e) {
            ExtractorService.logger.logException(e, "syncPacks");
            this.callback.fail(new RuntimeException(e));
        }
    }
}
