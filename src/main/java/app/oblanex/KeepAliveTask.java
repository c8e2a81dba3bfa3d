/*
 * Sends a keep-alive for the client's package over keepAliveConnection, not the main
 * serviceConnection, and routes the reply to a KeepAliveCallback bound to the callback TaskSource.
 * A RemoteException is only logged; the callback TaskSource is not failed here.
 */
package app.oblanex;

import android.os.RemoteException;
import app.internal.RemoteTask;
import app.tasks.TaskSource;

public final class KeepAliveTask extends RemoteTask {
    public final ServiceClient session;
    public final TaskSource callback;

    public KeepAliveTask(ServiceClient session, TaskSource superCallback, TaskSource callback) {
        super(superCallback);
        this.callback = callback;
        this.session = session;
    }

    @Override
    public final void execute() {
        TaskSource cb = callback;
        ServiceClient s = session;

        try {
            s.keepAliveConnection.service.keepAlive(s.packageName, ServiceClient.createOptions(), new KeepAliveCallback(s, cb));
        } catch (RemoteException e) {
            ServiceClient.logger.logException(e, "keepAlive");
        }
    }
}
