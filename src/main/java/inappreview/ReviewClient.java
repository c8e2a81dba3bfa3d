/*
 * Holds the state shared by the review-service tasks: the bind intent and context, the bound
 * service and its connection, the bound flag, a queue of tasks waiting for the bind, and a set of
 * callbacks awaiting results. getHandler supplies the background thread the connection callbacks
 * post to. notifyBinderDied fails every outstanding callback, and the unbind task also calls it.
 */
package inappreview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import tasks.TaskSource;

public final class ReviewClient {
    /**
     * Static map from service name to its Handler. Because componentName is a fixed string, every
     * ReviewClient gets the same thread.
     */
    public static final HashMap handlers = new HashMap();

    public IReviewService service;
    public final String componentName;
    public ServiceConnectionImpl connection;
    public final Context context;
    public final Intent bindIntent;
    public final WeakReference clientRef;
    public final ReviewLogger logger;
    public final ArrayList pendingTasks = new ArrayList();
    public boolean bound;
    public final HashSet pendingCallbacks = new HashSet();
    public final Object lock = new Object();
    public final BinderDeathRecipient deathRecipient = new BinderDeathRecipient(this);
    public final AtomicInteger requestCounter = new AtomicInteger(0);

    public ReviewClient(Context context, ReviewLogger reviewLogger, Intent intent) {
        this.context = context;
        this.logger = reviewLogger;
        this.componentName = "com.google.android.finsky.inappreviewservice.InAppReviewService";
        this.bindIntent = intent;
        this.clientRef = new WeakReference(null);
    }

    // one handler thread per service name, shared by all clients
    public final Handler getHandler() {
        synchronized (handlers) {
            if (!handlers.containsKey(this.componentName)) {
                // Priority 10 is the background thread priority. The thread is created only on the
                // first request for this name.
                HandlerThread handlerThread = new HandlerThread(this.componentName, 10);
                handlerThread.start();
                handlers.put(this.componentName, new Handler(handlerThread.getLooper()));
            }
            return (Handler)handlers.get(this.componentName);
        }
    }

    public final void notifyBinderDied() {
        // Holds lock while it fails the callbacks and clears the set; each pending callback gets a
        // RemoteException naming the service.
        synchronized (this.lock) {
            Iterator it = this.pendingCallbacks.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ((TaskSource)it.next()).setException(new RemoteException(String.valueOf(this.componentName).concat(" : Binder has died.")));
            }
            this.pendingCallbacks.clear();
        }
    }
}
