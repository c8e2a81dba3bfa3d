/*
 * Calls update on whatever component.tracker.get() returns when the reported state is false, and
 * does nothing when it is true.
 */
package app.overlay;

public final class StateChangeCallback implements ComponentHost.StateListener {
    public final ComponentHost component;

    public StateChangeCallback(ComponentHost component) {
        this.component = component;
    }

    @Override
    public final void onStateChanged(boolean state) {
        if (!state) {
            component.tracker.get().update();
        }
    }
}
