package live.local.weather.forecast.radar;

import S2.b_2;

import app.listeners.AppLifecycleListener;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

public class AppLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {

    public final AppLifecycleListener mReceiver;

    public AppLifecycleObserver_LifecycleAdapter(AppLifecycleListener receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public final void a(Lifecycle.Event event, boolean onAny, b_2 logger) {
        // A null logger means no call-dedup check, so every matching event is delivered.
        boolean hasLogger = logger != null;
        // The receiver has no ON_ANY handler, so the any-event pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // A non-null logger lets each callback name through only once.
            if (!hasLogger || logger.a("onEnterForeground")) {
                mReceiver.onEnterForeground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.a("onEnterBackground")) {
                mReceiver.onEnterBackground();
            }
        }
    }
}
