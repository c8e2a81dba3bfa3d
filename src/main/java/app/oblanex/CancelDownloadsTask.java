/*
 * Cancels downloads for a list of module names through one remote cancelDownloads call. Each name
 * becomes its own Bundle under the key "module_name". The call uses ExtractorService's bound
 * connection, package name and default options, and a SessionCallback tied to the given callback
 * receives the reply. A RemoteException is logged with the names and reported to the callback as a
 * RuntimeException.
 */
package app.oblanex;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import app.inject.TaskRunnable;
import app.tasks.TaskSource;

public final class CancelDownloadsTask extends TaskRunnable {

    public final TaskSource callback;

    public final List moduleNames;

    public final ExtractorService service;

    public CancelDownloadsTask(
            ExtractorService service,
            TaskSource baseCallback,
            List moduleNames,
            TaskSource callback) {
        super(baseCallback);
        this.moduleNames = moduleNames;
        this.callback = callback;
        this.service = service;
    }

    @Override
    public final void execute() {
        // The list is presized to the name count, and the bundles keep the order of moduleNames.
        ArrayList list = new ArrayList(this.moduleNames.size());
        for (String str : (List<String>) moduleNames) {
            Bundle bundle = new Bundle();
            bundle.putString("module_name", str);
            list.add(bundle);
        }
        try {
            this.service.connection.service.cancelDownloads(
                    this.service.packageName,
                    list,
                    ExtractorService.defaultOptions(),
                    new SessionCallback(this.service, this.callback));
        } catch (RemoteException e) {
            ExtractorService.logger.logException(e, "cancelDownloads(%s)", this.moduleNames);
            this.callback.fail(new RuntimeException(e));
        }
    }
}
