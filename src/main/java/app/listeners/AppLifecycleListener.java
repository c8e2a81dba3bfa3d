/*
 * Observes a lifecycle owner through every DefaultLifecycleObserver callback and through two
 * annotated ON_STOP and ON_START handlers. Every body is empty, so registering it changes no app
 * state.
 */
package app.listeners;

public final class AppLifecycleListener implements androidx.lifecycle.DefaultLifecycleObserver {
    /**
     * The annotated handlers are a second route beside the interface callbacks, and both lead to
     * empty bodies.
     */
    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
    }
    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    public void onEnterForeground() {
    }

    @Override
    public final void onCreate(androidx.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public final void onStart(androidx.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public final void onResume(androidx.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public final void onPause(androidx.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public final void onStop(androidx.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(androidx.lifecycle.LifecycleOwner owner) {
    }
}
