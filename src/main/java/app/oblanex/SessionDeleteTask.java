/*
 * Plays one of two roles, depending on what owner holds. As a ResultSupplier it casts owner to
 * PackRegistry and deletes a session's files on disk, refusing any session whose status is not 4,
 * 5 or 6. As a TaskContinuation it casts owner to H3_2 and turns a failed Task into Boolean.FALSE.
 * For a successful Task it builds an i1_2 from the result and owner's bytes, sets b to the session
 * id, calls a() and returns Boolean.TRUE.
 */
package app.oblanex;

import com.google.android.gms.internal.ads.H3_2;
import com.google.android.gms.internal.ads.KK;
import com.google.android.gms.internal.ads.L3_2;
import com.google.android.gms.internal.ads.i1_2;
import com.google.android.gms.tasks.Task;

import app.tasks.TaskContinuation;

public final class SessionDeleteTask implements ResultSupplier, TaskContinuation {

    public final int sessionId;

    public final Object owner;

    public SessionDeleteTask(int sessionId, Object owner) {
        this.owner = owner;
        this.sessionId = sessionId;
    }

    @Override
    public Object supply() {
        PackRegistry sessionManager = (PackRegistry) this.owner;
        int sessionId = this.sessionId;
        SessionRecord sessionData = sessionManager.getSession(sessionId);
        SessionState state = sessionData.session;
        String packName = state.packName;
        long version = state.version;
        int status = state.status;
        // Status 4 removes only the pack directory; 5 and 6 also remove the extraction directory.
        // Both paths are keyed by the record's chunkCount, not the session id, plus the version
        // and pack name.
        if (status == 5 || status == 6 || status == 4) {
            AppState backend = sessionManager.backend;
            int chunkCount = sessionData.chunkCount;
            if (backend.packDirectory(chunkCount, version, packName).exists()) {
                AppState.deleteRecursively(backend.packDirectory(chunkCount, version, packName));
            }

            if (state.status == 5 || state.status == 6) {
                if (backend.extractionDirectory(chunkCount, version, packName).exists()) {
                    AppState.deleteRecursively(
                            backend.extractionDirectory(chunkCount, version, packName));
                }
            }
        } else {
            throw new ExtractionException(
                    String.format(
                            "Could not safely delete session %d because it is not in a terminal state.", sessionId),
                    sessionId);
        }
        return null;
    }

    @Override
    public Object then(Task task) {
        if (!task.isSuccessful()) {
            return Boolean.FALSE;
        }
        KK response = (KK) task.getResult();
        byte[] payload = ((L3_2) ((H3_2) this.owner).i()).h();

        i1_2 request = new i1_2(response, payload);
        request.b = this.sessionId;
        request.a();
        return Boolean.TRUE;
    }
}
