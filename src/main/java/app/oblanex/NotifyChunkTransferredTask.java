/*
 * Tells the extractor service that one chunk has been transferred, sending session id, module
 * name, slice id and chunk number in a Bundle with the same keys as the descriptor request. The
 * reply goes to a PrefsUtils instance built from the client and the callback TaskSource. Unlike
 * GetChunkFileDescriptorTask, a RemoteException here is only logged, and the callback TaskSource
 * is not failed by this class.
 */
package app.oblanex;

import android.os.Bundle;
import android.os.RemoteException;
import app.oblanex.ExtractorService;
import app.internal.RemoteTask;
import app.tasks.TaskSource;

public final class NotifyChunkTransferredTask extends RemoteTask {
    public final ServiceClient session;
    public final int sessionId;
    public final String moduleName;
    public final String sliceId;
    public final int chunkNumber;
    /**
     * Passed only to the PrefsUtils reply handler; execute never completes it itself.
     */
    public final TaskSource callback;

    public NotifyChunkTransferredTask(ServiceClient session, TaskSource superCallback,
            int sessionId, String moduleName, String sliceId,
            int chunkNumber, TaskSource callback) {
        super(superCallback);
        this.sessionId = sessionId;
        this.moduleName = moduleName;
        this.sliceId = sliceId;
        this.chunkNumber = chunkNumber;
        this.callback = callback;
        this.session = session;
    }

    @Override
    public final void execute() {
        int sid = sessionId;
        String module = moduleName;
        String slice = sliceId;
        int chunk = chunkNumber;
        TaskSource cb = callback;
        ServiceClient s = session;

        try {
            ExtractorService service = s.serviceConnection.service;
            String pack = s.packageName;
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", sid);
            bundle.putString("module_name", module);
            bundle.putString("slice_id", slice);
            bundle.putInt("chunk_number", chunk);
            service.notifyChunkTransferred(pack, bundle, ServiceClient.createOptions(), new PrefsUtils(s, cb));
        } catch (RemoteException e) {
            ServiceClient.logger.logException(e, "notifyChunkTransferred");
        }
    }
}
