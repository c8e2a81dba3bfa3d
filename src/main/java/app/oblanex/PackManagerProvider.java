/*
 * Factory that builds a PackManagerStarter on each get() call. It resolves every injected provider
 * in turn and casts each result to its expected type, so a provider that supplies the wrong type
 * throws ClassCastException. Only four values reach the constructor: the backend, the wrapped path
 * source, the state holder and the wrapped directory source.
 */
package app.oblanex;

import app.internal.Config;
import app.internal.Factory;
import app.internal.ProviderHandle;
import app.internal.ValueSource;
import app.listeners2.ProviderWrapper;

/**
   * A provider creating a PackManagerStarter instance with the provided dependencies.
   */
  public final class PackManagerProvider implements Factory {
      public final ProviderHandle managerProvider;
      public final ValueSource pathProvider;
      public final ValueSource stateProvider;
      public final ProviderHandle configProvider;
      public final ProviderHandle listenerProvider;
      public final ProviderHandle executorProvider;
      public final ProviderHandle statusProvider;
      public final ProviderHandle dirProvider;
      public final ProviderHandle extractorProvider;

    public PackManagerProvider(ProviderHandle managerProvider, ValueSource pathProvider,  ValueSource stateProvider,  ProviderHandle configProvider, ProviderHandle listenerProvider, ProviderHandle executorProvider, ProviderHandle statusProvider, ProviderHandle dirProvider, ProviderHandle extractorProvider) {
        this.managerProvider = managerProvider;
        this.pathProvider = pathProvider;
        this.stateProvider = stateProvider;
        this.configProvider = configProvider;
        this.listenerProvider = listenerProvider;
        this.executorProvider = executorProvider;
        this.statusProvider = statusProvider;
        this.dirProvider = dirProvider;
        this.extractorProvider = extractorProvider;
    }

    @Override
    public final Object get() {
        ExtractorBackend manager = (ExtractorBackend) managerProvider.get();
        ProviderHandle pathHandle = new ProviderHandle(new ProviderWrapper(pathProvider));
        // This value must also be a PackStateHolder, because PackManagerStarter.syncPacks casts
        // its state holder to that type.
        ExtractorLoop stateHolder = (ExtractorLoop) stateProvider.get();
        Config config = (Config) configProvider.get();
        ExtractorSessionStore listener = (ExtractorSessionStore) listenerProvider.get();
        ProgressTracker executor = (ProgressTracker) executorProvider.get();
        ExtractionResult status = (ExtractionResult) statusProvider.get();
        ProviderHandle dirHandle = new ProviderHandle(new ProviderWrapper(dirProvider));
        ExtractionConfig extractor = (ExtractionConfig) extractorProvider.get();
        Object logTag = PackManagerStarter.TAG;
        // Arguments are matched by position: pathHandle fills the listenerProvider slot and
        // dirHandle fills the executorProvider slot. The handle built from dirProvider must
        // therefore yield an Executor, or syncPacks cannot submit its SyncTask.
        return new PackManagerStarter(manager, pathHandle, stateHolder, dirHandle);
    }
}
