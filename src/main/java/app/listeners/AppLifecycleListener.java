package app.listeners;

/**
 * Every callback is empty, so registering this observer changes no behaviour.
 */
public final class AppLifecycleListener implements androidx.lifecycle.d_2 {
    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
    public void onEnterBackground() {
    }
    @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    public void onEnterForeground() {
    }

    @Override
    public final void a(androidx.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public final void d(androidx.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public final void e(androidx.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public final void F(androidx.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public final void v(androidx.lifecycle.LifecycleOwner owner) {
    }

    @Override
    public final void z(androidx.lifecycle.LifecycleOwner owner) {
    }
}
