/*
 * Runnable base that runs doWork and reports any exception from it to the TaskSource, if one was
 * supplied. Without a TaskSource, exceptions are swallowed.
 */
package inappreview;

import tasks.TaskSource;

public abstract class CallbackTask implements Runnable {
    public final TaskSource callback;

    /**
     * This constructor leaves callback null, so failures go unreported.
     */
    public CallbackTask() {
        this.callback = null;
    }

    public abstract void doWork();

    public CallbackTask(TaskSource callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Exception e) {
            TaskSource callback = this.callback;
            if (callback != null) {
                callback.setException(e);
            }
        }
    }
}
