/*
 * Makes sure a listener task runs against the bound review service. It runs the listener at once
 * when a service is held and no bind is pending. It queues the listener while a bind is in
 * progress. Otherwise it queues the listener and starts a new bind.
 */
package inappreview;

import errors.ServiceException;

import review.QueuedTask;

import tasks.TaskSource;

public final class BindServiceTask extends CallbackTask {
    public final QueuedTask listener;
    public final ReviewClient manager;

    public BindServiceTask(ReviewClient reviewClient, TaskSource taskSource, QueuedTask queuedTask) {
        super(taskSource);
        this.manager = reviewClient;
        this.listener = queuedTask;
    }

    @Override
    public final void doWork() {
        // bound being true means a bind is under way, so the listener waits in pendingTasks.
        if (this.manager.service != null || this.manager.bound) {
            if (!this.manager.bound) {
                this.listener.run();
                return;
            }
            this.manager.logger.log("Waiting to bind to the service.");
            this.manager.pendingTasks.add(this.listener);
            return;
        }
        this.manager.logger.log("Initiate binding to the service.");
        this.manager.pendingTasks.add(this.listener);
        ServiceConnectionImpl connection = new ServiceConnectionImpl(this.manager);
        ServiceConnectionImpl conn = this.manager.connection = connection;
        // Set before bindService, so that a task arriving during the bind is queued instead of
        // binding again.
        this.manager.bound = true;
        // Flag 1 is BIND_AUTO_CREATE. On a false return, bound is reset so that a later task can
        // try binding again.
        if (!this.manager.context.bindService(this.manager.bindIntent, conn, 1)) {
            this.manager.logger.log("Failed to bind to the service.");
            this.manager.bound = false;

            // fail every queued task since the service cannot be reached
            for (Object pendingObj : this.manager.pendingTasks) {
                CallbackTask pending = (CallbackTask)pendingObj;
                ServiceException error = new ServiceException("Failed to bind to the service.");
                TaskSource callback = pending.callback;
                if (callback != null) {
                    callback.setException(error);
                }
            }
            this.manager.pendingTasks.clear();
        }
    }
}
