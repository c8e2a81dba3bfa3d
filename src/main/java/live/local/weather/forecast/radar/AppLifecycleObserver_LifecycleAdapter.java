/*
 * Turns lifecycle events into calls on an AppLifecycleListener: ON_START calls onEnterForeground
 * and ON_STOP calls onEnterBackground. Every other event, and the any-event pass, is ignored.
 */
package live.local.weather.forecast.radar;

import app.listeners.AppLifecycleListener;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {

    public final AppLifecycleListener mReceiver;

    public AppLifecycleObserver_LifecycleAdapter(AppLifecycleListener receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public final void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The any-event pass brings nothing to forward, so it returns right away.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With no logger the call always goes ahead; with one, approveCall can refuse a repeat
            // of this method for the same event.
            if (!hasLogger || logger.approveCall("onEnterForeground", 1)) {
                mReceiver.onEnterForeground();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onEnterBackground", 1)) {
                mReceiver.onEnterBackground();
            }
        }
    }
}
