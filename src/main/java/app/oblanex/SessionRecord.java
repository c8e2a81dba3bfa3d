/*
 * Immutable record that joins a session id to its chunk count and SessionState;
 * ExtractorSessionStore maps session ids to these records.
 */
package app.oblanex;

public final class SessionRecord {
    public final int sessionId;
    public final int chunkCount;
    public final SessionState session;

    public SessionRecord(int sessionId, int chunkCount, SessionState session) {
        this.sessionId = sessionId;
        this.chunkCount = chunkCount;
        this.session = session;
    }
}
