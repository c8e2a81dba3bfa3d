/*
 * Builds a connection listener, an engagement tracker and a callback registry, each given this
 * component as its owner, and creates a handler on the main looper the first time
 * ensureMainHandler is called.
 */
package app.measurement;

import android.os.Looper;

import app.measurement.typeutil.CallbackRegistry;

public final class MainThreadDispatcher extends MeasurementComponent {
    public final CallbackRegistry scheduler;
    public final ConnectionListener connectionCallbacks;
    public final EngagementTracker threadPoolExecutor;
    public com.google.android.gms.internal.measurement.N_2 mainThreadHandler;

    public MainThreadDispatcher(AppContext appContext) {
        super(appContext);
        this.connectionCallbacks = new ConnectionListener(this);
        this.threadPoolExecutor = new EngagementTracker(this);
        CallbackRegistry callbackRegistry = new CallbackRegistry();
        // The registry takes no constructor argument, so its owner is assigned before the registry
        // is stored in the final field.
        callbackRegistry.owner = this;
        this.scheduler = callbackRegistry;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    /**
     * Ensures the main-looper handler is created.
     */
    public final void ensureMainHandler() {
        initializeComponent();
        // The handler is created at most once, and later calls reuse the first one.
        if (mainThreadHandler == null) {
            mainThreadHandler = new com.google.android.gms.internal.measurement.N_2(Looper.getMainLooper());
        }
    }
}
