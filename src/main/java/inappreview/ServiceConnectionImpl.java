/*
 * Receives the system's bind callbacks for a ReviewClient and moves the work onto the client's
 * handler thread. A connect posts a ServiceConnectedTask with the binder. A disconnect posts an
 * UnlinkDeathTask, which drops the service and clears the bound flag.
 */
package inappreview;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionImpl implements ServiceConnection {
    public final ReviewClient manager;

    public ServiceConnectionImpl(ReviewClient reviewClient) {
        this.manager = reviewClient;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.manager.logger.log("ServiceConnectionImpl.onServiceConnected(%s)", componentName);
        ServiceConnectedTask serviceConnectedTask = new ServiceConnectedTask(this, iBinder);
        this.manager.getHandler().post(serviceConnectedTask);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.manager.logger.log("ServiceConnectionImpl.onServiceDisconnected(%s)", componentName);
        UnlinkDeathTask unlinkDeathTask = new UnlinkDeathTask(this);
        this.manager.getHandler().post(unlinkDeathTask);
    }
}
