/*
 * Completes the inherited task with the ParcelFileDescriptor stored under "chunk_file_descriptor"
 * in the first bundle, after the superclass has handled the same reply.
 */
package app.oblanex;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import app.tasks.TaskSource;

public final class ChunkDescriptorCallback extends CacheConfig {
    @Override
    public final void onGetChunkFileDescriptor(Bundle bundle, Bundle bundle1) {
        super.onGetChunkFileDescriptor(bundle, bundle1);
        ParcelFileDescriptor descriptor = bundle.getParcelable("chunk_file_descriptor");
        task.trySetResult(descriptor);
    }

    public ChunkDescriptorCallback(ServiceClient session, TaskSource callback) {
        super(session, callback);
    }
}
