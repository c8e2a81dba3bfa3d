/*
 * Builds a PackSessionManager from nine injected sources. Each get() call reads eight
 * ProviderHandles afresh and casts the values to the manager's collaborator types, so a provider
 * that returns the wrong type fails there with ClassCastException. The context source is not read.
 * It is wrapped in a ProviderWrapper inside a new ProviderHandle, which the manager can query
 * later.
 */
package app.oblanex;

import app.inject.Factory;
import app.inject.ProviderHandle;
import app.inject.ValueSource;
import app.listeners2.ProviderWrapper;

public final class DependencyProvider implements Factory {

    public final ProviderHandle sessionProvider;

    public final ValueSource contextProvider;

    public final ProviderHandle packProvider;

    public final ProviderHandle statusProvider;

    public final ProviderHandle downloadProvider;

    public final ProviderHandle sessionStateProvider;

    public final ProviderHandle errorProvider;

    public final ProviderHandle settingsProvider;

    public final ProviderHandle cacheProvider;

    public DependencyProvider(ProviderHandle sessionProvider,
                              ValueSource contextProvider,
                              ProviderHandle packProvider,
                              ProviderHandle statusProvider,
                              ProviderHandle downloadProvider,
                              ProviderHandle sessionStateProvider,
                              ProviderHandle errorProvider,
                              ProviderHandle settingsProvider,
                              ProviderHandle cacheProvider) {
        this.sessionProvider = sessionProvider;
        this.contextProvider = contextProvider;
        this.packProvider = packProvider;
        this.statusProvider = statusProvider;
        this.downloadProvider = downloadProvider;
        this.sessionStateProvider = sessionStateProvider;
        this.errorProvider = errorProvider;
        this.settingsProvider = settingsProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        // Field names do not match what they produce. statusProvider yields the ExtractionQueue,
        // downloadProvider the PackEventHandler, sessionStateProvider the PackErrorHandler,
        // errorProvider the PackCleaner, settingsProvider the PackVerifier and cacheProvider the
        // PackListener. The argument order below must match the PackSessionManager constructor.
        PackRegistry sessionManager = (PackRegistry) sessionProvider.get();
        ProviderHandle contextProvider = new ProviderHandle(new ProviderWrapper(this.contextProvider));
        PackExtractor packExtractor = (PackExtractor) packProvider.get();
        ExtractionQueue extractionQueue = (ExtractionQueue) statusProvider.get();
        PackEventHandler packEventHandler = (PackEventHandler) downloadProvider.get();
        PackErrorHandler packErrorHandler = (PackErrorHandler) sessionStateProvider.get();
        PackCleaner packCleaner = (PackCleaner) errorProvider.get();
        PackVerifier packVerifier = (PackVerifier) settingsProvider.get();
        PackListener packListener = (PackListener) cacheProvider.get();
        return new PackSessionManager(sessionManager, contextProvider, packExtractor, extractionQueue,
                packEventHandler, packErrorHandler, packCleaner, packVerifier, packListener);
    }
}
