/*
 * Declares the pack-session operations keyed by token, version, session id and pack name, along
 * with starting downloads from a module map, reporting errors, and clearing or publishing pack
 * states.
 */
package app.oblanex;

import java.util.HashMap;
import java.util.List;

import app.tasks.TaskResult;

public interface PackSessionApi {

    TaskResult requestSession(String token, int version, int sessionId, String packName);

    void cancelSession(int sessionId);

    void reportDownload(String token, int version, int sessionId, String packName);

    void notifyError(int errorCode, String errorMessage);

    TaskResult startDownload(HashMap modules);

    void clearPackStates();

    void notifyPackNames(List packs);
}
