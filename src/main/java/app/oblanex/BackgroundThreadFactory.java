/*
 * Gives each new thread the fixed name AssetPackBackgroundExecutor and otherwise keeps the Thread
 * constructor defaults.
 */
package app.oblanex;

import java.util.concurrent.ThreadFactory;

public final class BackgroundThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "AssetPackBackgroundExecutor");
        return thread;
    }
}
