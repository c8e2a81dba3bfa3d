/*
 * Reports a finished module for a session, sending only session id and module name in the Bundle.
 * The reply goes to a ModuleCompletedCallback that gets the client, callback TaskSource, session
 * id, module name and chunk number. A RemoteException is logged, and the callback TaskSource is
 * not failed here.
 */
package app.oblanex;

import android.os.Bundle;
import android.os.RemoteException;
import app.oblanex.ExtractorService;
import app.internal.RemoteTask;
import app.tasks.TaskSource;

public final class NotifyModuleCompletedTask extends RemoteTask {
    public final ServiceClient session;
    public final int sessionId;
    public final String moduleName;
    public final TaskSource callback;
    /**
     * Never sent to the service; it is used only by ModuleCompletedCallback when the reply
     * arrives.
     */
    public final int chunkNumber;

    public NotifyModuleCompletedTask(ServiceClient session, TaskSource superCallback, int sessionId,
            String moduleName, TaskSource callback, int chunkNumber) {
        super(superCallback);
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.callback = callback;
        this.chunkNumber = chunkNumber;
        this.session = session;
    }

    @Override
    public final void execute() {
        int sid = sessionId;
        String module = moduleName;

        try {
            ServiceClient s = session;
            ExtractorService service = s.serviceConnection.service;
            String pack = s.packageName;
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", sid);
            bundle.putString("module_name", module);
            // The callback reads the fields rather than the locals, which is the same data because
            // every field is final.
            service.notifyModuleCompleted(pack, bundle, ServiceClient.createOptions(),
                    new ModuleCompletedCallback(session, callback, sessionId, moduleName, chunkNumber));
        } catch (RemoteException e) {
            ServiceClient.logger.logException(e, "notifyModuleCompleted");
        }
    }
}
