/*
 * Reply handler that adds nothing to CacheConfig; it only passes the client and TaskSource to the
 * superclass.
 */
package app.oblanex;

import app.tasks.TaskSource;

public final class SessionCallback extends CacheConfig {
    public SessionCallback(ServiceClient session, TaskSource callback) {
        super(session, callback);
    }
}
