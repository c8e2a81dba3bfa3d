/*
 * Gives each new thread the fixed name UpdateListenerExecutor and otherwise keeps the Thread
 * constructor defaults.
 */
package app.oblanex;

import java.util.concurrent.ThreadFactory;

public final class UpdateThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "UpdateListenerExecutor");
        return thread;
    }
}
