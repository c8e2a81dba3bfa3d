/*
 * Builds a new Service on each get() call. It reads a context from the holder's k field and a
 * ResultCallback from the router. It takes a config, store, executor, client and cache from their
 * providers, then adds a LocationResult2 and an ObjectUtils created on the spot. The constructor
 * only stores its arguments, so every dependency is resolved at get() time, not at construction.
 */
package app.service;

import android.content.Context;

import com.google.android.gms.internal.ads.K2_2;
import com.google.android.gms.internal.ads.vo;

import java.util.concurrent.Executor;

import app.client.Client;
import app.config.Config;
import app.factory.Factory;
import app.locale.ObjectUtils;
import app.location.LocationResult2;
import app.provider.Provider;
import app.store.Cache;
import app.store.Store;

public final class ServiceFactory implements Factory {
    public final K2_2 contextHolder;
    public final Provider<Config> configProvider;
    public final Provider<Store> settingsProvider;
    public final vo router;
    public final Provider<Executor> executorProvider;
    public final Provider<Client> clientProvider;
    public final Provider<Cache> cacheProvider;

    public ServiceFactory(
            K2_2 contextHolder,
            Provider<Config> configProvider,
            Provider<Store> settingsProvider,
            vo router,
            Provider<Executor> executorProvider,
            Provider<Client> clientProvider,
            Provider<Cache> cacheProvider) {
        this.contextHolder = contextHolder;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.router = router;
        this.executorProvider = executorProvider;
        this.clientProvider = clientProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public final Object get() {
        // The cast fails with ClassCastException if k holds anything other than a Context.
        Context context = (Context) contextHolder.k;
        Config config = configProvider.get();
        Store settings = settingsProvider.get();
        ResultCallback callback = (ResultCallback) router.get();
        Executor executor = executorProvider.get();
        Client client = clientProvider.get();
        // Made fresh on every call, unlike the other arguments, which come from providers.
        LocationResult2 locationResult = new LocationResult2();
        ObjectUtils objectUtils = new ObjectUtils();
        Cache cache = cacheProvider.get();
        // Argument order must match the Service constructor's parameter order.
        return new Service(context, config, settings, callback, executor, client, locationResult, objectUtils, cache);
    }
}
