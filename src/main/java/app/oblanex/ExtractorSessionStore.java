/*
 * Keeps session records in a map keyed by Integer session id, next to the backend, session
 * supplier and settings it is built with. getSession looks a record up and throws an
 * ExtractionException that carries the id when none exists. runLocked runs a ResultSupplier while
 * holding the store's one reentrant lock, so a caller can group several steps under it.
 */
package app.oblanex;

import app.internal.LogTag;
import app.internal.ProviderHandle;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class ExtractorSessionStore {
    public static final LogTag logger = new LogTag("ExtractorSessionStoreView");
    public final AppState backend;
    public final ProviderHandle sessionSupplier;
    public final ExtractionSettings sessionProvider;
    public final HashMap sessions;
    public final ReentrantLock lock;

    public ExtractorSessionStore(AppState backend, ProviderHandle sessionSupplier,
            ExtractionSettings sessionProvider) {
        this.backend = backend;
        this.sessionSupplier = sessionSupplier;
        this.sessionProvider = sessionProvider;
        this.sessions = new HashMap();
        this.lock = new ReentrantLock();
    }

    public final SessionRecord getSession(int sessionId) {
        HashMap map = sessions;
        Integer key = sessionId;
        SessionRecord record = (SessionRecord) map.get(key);
        if (record == null) {
            throw new ExtractionException(
                    String.format("Could not find session %d while trying to get it", key),
                    sessionId);
        }
        return record;
    }

    public final Object runLocked(ResultSupplier supplier) {
        ReentrantLock lock = this.lock;
        try {
            // The lock is released in finally, so it is freed even if supply throws; because it is
            // reentrant, a supplier may call runLocked again on the same thread.
            lock.lock();
            return supplier.supply();
        } finally {
            lock.unlock();
        }
    }
}
