/*
 * Factory that assembles a new PackExtractor on every get() call. The backend, progress tracker
 * and extraction config are resolved from their handles at that moment and cast to those types, so
 * a handle that yields anything else throws ClassCastException. The path and directory value
 * sources are not resolved here. Each is wrapped in a new ProviderWrapper and ProviderHandle and
 * passed on as a handle.
 */
package app.oblanex;

import app.internal.Factory;
import app.internal.ProviderHandle;
import app.internal.ValueSource;
import app.listeners2.ProviderWrapper;

/**
   * A provider creating a PackExtractor with the provided dependencies.
   */
  public final class ExtractorProvider implements Factory {
      public final ProviderHandle managerProvider;
      public final ValueSource pathProvider;
      public final ValueSource dirProvider;
      public final ProviderHandle statusProvider;
      public final ProviderHandle configProvider;

    public ExtractorProvider(ProviderHandle managerProvider,  ValueSource pathProvider,  ValueSource dirProvider,  ProviderHandle statusProvider,  ProviderHandle configProvider) {
        this.managerProvider = managerProvider;
      this.pathProvider = pathProvider;
        this.dirProvider = dirProvider;
        this.statusProvider = statusProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        ExtractorBackend manager = (ExtractorBackend) managerProvider.get();
        ProviderHandle pathHandle = new ProviderHandle(new ProviderWrapper(pathProvider));
        ProviderHandle dirHandle = new ProviderHandle(new ProviderWrapper(dirProvider));
        ProgressTracker status = (ProgressTracker) statusProvider.get();
        ExtractionConfig config = (ExtractionConfig) configProvider.get();
        return new PackExtractor(manager, pathHandle, dirHandle, status, config);
    }
}
