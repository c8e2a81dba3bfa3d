/*
 * Completes one pack of a session. It looks up the pack's session record under the registry's
 * lock, deletes the pack directory for the given session id and app version, and sets the record's
 * status to 4. SessionDeleteTask accepts status 4, like 5 and 6, before it deletes anything, so a
 * session completed here can be removed later. It returns null because it supplies no value.
 */
package app.oblanex;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.lookups.PackSessionsLookup;
import app.strings.Texts;

public final class PackCompleteTask implements ResultSupplier {

    public final int sessionId;
    public final long appVersion;

    public final String packName;

    public final PackRegistry manager;

    public PackCompleteTask(
            PackRegistry manager,

            String packName,
            int sessionId,
            long appVersion) {
        this.manager = manager;
        this.packName = packName;
        this.sessionId = sessionId;
        this.appVersion = appVersion;
    }

    @Override
    public final Object supply() {
        PackRegistry manager = this.manager;
        String packName = this.packName;
        List singletonList = Arrays.asList(packName);
        // runLocked performs the lookup while holding the registry's lock. The result is read as a
        // map keyed by pack name, so a pack with no record gives null.
        Object lockedMap = manager.runLocked(
                new PackSessionsLookup(manager, singletonList));

        SessionRecord sessionData = (SessionRecord) ((Map) lockedMap).get(packName);
        // This check only logs; the directory is still removed, and a found record is marked
        // complete below.
        if (sessionData == null || sessionData.session.status == 5
                || sessionData.session.status == 6
                || sessionData.session.status == 4) {
            PackRegistry.logger.log(
                    Texts.concat("Could not find pack ", packName, " while trying to complete it"),
                    new Object[0]);
        }

        AppState backend = manager.backend;
        int sessionId = this.sessionId;
        long appVersion = this.appVersion;
        if (backend.packDirectory(sessionId, appVersion, packName).exists()) {
            AppState.deleteRecursively(
                    backend.packDirectory(sessionId, appVersion, packName));
        }

        if (sessionData != null) {
            sessionData.session.status = 4;
        }
        return null;
    }

}
