/*
 * Unbinds from the review service when one is held, clearing the connection, the service and the
 * bound flag. It then fails all pending callbacks through notifyBinderDied.
 */
package inappreview;

public final class UnbindServiceTask extends CallbackTask {
    public final ReviewClient manager;

    public UnbindServiceTask(ReviewClient client) {
        this.manager = client;
    }

    @Override
    public final void doWork() {
        if (this.manager.service != null) {
            Object[] objArr = new Object[0];
            this.manager.logger.log("Unbind from service.", objArr);
            ServiceConnectionImpl serviceConnectionImpl = this.manager.connection;
            this.manager.context.unbindService(serviceConnectionImpl);
            this.manager.bound = false;
            this.manager.service = null;
            this.manager.connection = null;
        }
        // This runs even when no service is held, so outstanding callbacks are failed either way.
        this.manager.notifyBinderDied();
    }
}
