/*
 * Base for components that count themselves in the app context when constructed and may be
 * initialized at most once. initialize marks the component ready only when the subclass hook
 * onInitialize returns false, and ensureInitialized guards later use.
 */
package app.measurement;

public abstract class Initializable extends AbstractComponent {
    public boolean initialized;

    public Initializable(AppContext appContext) {
        super(appContext);
        this.app.componentCount++;
    }

    public final void ensureInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else if (!onInitialize()) {
            this.app.markComponentInitialized();
            this.initialized = true;
        }
    }

    public abstract boolean onInitialize();
}
