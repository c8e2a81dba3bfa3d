/*
 * Drops the client's link to a disconnected service. It removes the death recipient from the
 * binder, then clears service and bound, so the next BindServiceTask starts a fresh bind.
 */
package inappreview;

public final class UnlinkDeathTask extends CallbackTask {
    public final ServiceConnectionImpl connection;

    public UnlinkDeathTask(ServiceConnectionImpl serviceConnectionImpl) {
        this.connection = serviceConnectionImpl;
    }

    @Override
    public final void doWork() {
        this.connection.manager.logger.log("unlinkToDeath");
        this.connection.manager.service.asBinder().unlinkToDeath(this.connection.manager.deathRecipient, 0);
        this.connection.manager.service = null;
        this.connection.manager.bound = false;
    }
}
