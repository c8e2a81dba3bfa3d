/*
 * Asks the extractor service for the file descriptor of one chunk, named by session id, module
 * name, slice id and chunk number. execute puts these in a Bundle under fixed keys and passes the
 * service a ChunkDescriptorCallback, which completes the callback TaskSource with the returned
 * descriptor. If the binder call throws RemoteException, the call is logged with its arguments and
 * that TaskSource fails with a wrapping RuntimeException.
 */
package app.oblanex;

import android.os.Bundle;
import android.os.RemoteException;
import app.oblanex.ExtractorService;
import app.internal.RemoteTask;
import app.tasks.TaskSource;

public final class GetChunkFileDescriptorTask extends RemoteTask {
    public final ServiceClient session;
    public final int sessionId;
    public final String moduleName;
    public final String sliceId;
    public final int chunkNumber;
    /**
     * Distinct from the TaskSource given to the superclass; it is completed by
     * ChunkDescriptorCallback or failed here on RemoteException.
     */
    public final TaskSource callback;

    public GetChunkFileDescriptorTask(ServiceClient session, TaskSource superCallback,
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
        TaskSource cb = callback;
        int chunk = chunkNumber;
        String slice = sliceId;
        String module = moduleName;
        int sid = sessionId;
        ServiceClient s = session;

        try {
            ExtractorService service = s.serviceConnection.service;
            String pack = s.packageName;
            Bundle bundle = new Bundle();
            bundle.putInt("session_id", sid);
            bundle.putString("module_name", module);
            bundle.putString("slice_id", slice);
            bundle.putInt("chunk_number", chunk);
            service.getChunkFileDescriptor(pack, bundle, ServiceClient.createOptions(), new ChunkDescriptorCallback(s, cb));
        } catch (RemoteException e) {
            ServiceClient.logger.logError("getChunkFileDescriptor(%s, %s, %d, session=%d)", module, slice, chunk, sid);
            cb.trySetException(new RuntimeException(e));
        }
    }
}
