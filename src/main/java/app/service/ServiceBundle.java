/*
 * Holds an executor, store, result callback and client together; each is final and set only by the
 * constructor, so a bundle never changes after creation.
 */
package app.service;

import java.util.concurrent.Executor;

import app.client.Client;
import app.store.Store;

public final class ServiceBundle {
    public final Executor executor;
    public final Store store;
    public final ResultCallback listener;
    public final Client client;

    public ServiceBundle(Executor executor, Store store, ResultCallback listener, Client client) {
        this.executor = executor;
        this.store = store;
        this.listener = listener;
        this.client = client;
    }
}
