/*
 * Maps tokens to progress values; resetProgress sets a token to 0.0 under this object's lock.
 */
package app.oblanex;

import java.util.HashMap;

public final class ProgressTracker {

    public final HashMap progressMap = new HashMap();

    public final synchronized void resetProgress(String token) {
        progressMap.put(token, 0.0);
    }
}
