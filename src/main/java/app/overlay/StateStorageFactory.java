/*
 * Builds a new StateStorage each time get() is called. Each one is made from the stored context,
 * the component's key and the EventChannel fetched from the component's components lookup by
 * class.
 */
package app.overlay;

import android.content.Context;

import app.component.InstanceProvider;
import app.events.EventChannel;
import app.storage.StateStorage;

public final class StateStorageFactory implements InstanceProvider {
    public final ComponentHost component;
    public final Context context;

    public StateStorageFactory(ComponentHost component, Context context) {
        this.component = component;
        this.context = context;
    }

    @Override
    public final Object get() {
        return new StateStorage(this.context, this.component.getKey(), (EventChannel) this.component.components.get(EventChannel.class));
    }
}
