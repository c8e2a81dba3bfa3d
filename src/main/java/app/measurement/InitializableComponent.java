package app.measurement;

/**
 * Component whose check is delegated to the app's executor.
 */

public class InitializableComponent extends AbstractComponent {
    @Override
    public final void initializeComponent() {
        Executor2 executor = this.appContext.executor;
        AppContext.checkInitialized(executor);
        executor.initializeComponent();
    }

    public InitializableComponent(AppContext appContext) {
    super(appContext);
    }
}
