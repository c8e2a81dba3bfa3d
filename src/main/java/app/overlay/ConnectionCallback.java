package app.overlay;

/**
 * Forwards state changes to the component's tracker.
 */
public final class ConnectionCallback implements ComponentHost.StateListener {
    public final ComponentHost component;

    public ConnectionCallback(ComponentHost component) {
        this.component = component;
    }

    @Override
    public final void onStateChanged(boolean state) {
        ComponentHost component = this.component;
        // Only a false state triggers an update; true is ignored.
        if (!state) {
            component.tracker.get().update();
        }
    }
}
