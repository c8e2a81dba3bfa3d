/*
 * Reports a failed session to the extractor service, sending just the session id under
 * "session_id". A SessionFailedCallback built from the client and the callback TaskSource receives
 * the reply. A RemoteException is logged, and the callback TaskSource is not failed here.
 */
package app.oblanex;

import android.os.Bundle;
import android.os.RemoteException;
import app.oblanex.ExtractorService;
import app.internal.RemoteTask;
import app.tasks.TaskSource;

public final class NotifySessionFailedTask extends RemoteTask {
    public final ServiceClient session;
    public final int sessionId;
    public final TaskSource callback;

    public NotifySessionFailedTask(ServiceClient session, TaskSource superCallback, int sessionId, TaskSource callback) {
        super(superCallback);
        this.sessionId = sessionId;
        this.callback = callback;
        this.session = session;
    }

    @Override
    public final void execute() {
        int sid = sessionId;
        TaskSource cb = callback;
        ServiceClient s = session;

        try {
            ExtractorService service = s.serviceConnection.service;
            String pack = s.packageName;
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", sid);
            service.notifySessionFailed(pack, bundle, ServiceClient.createOptions(), new SessionFailedCallback(s, cb));
        } catch (RemoteException e) {
            ServiceClient.logger.logException(e, "notifySessionFailed");
        }
    }
}
