/*
 * Holds a ConnectionClient, which must be non-null or the precondition check fails, together with
 * a mutable lastEventTime that starts at 0.
 */
package app.measurement;

import common.Preconditions;

import client.ConnectionClient;

/**
 * Pairs a ConnectionClient with a timestamp.
 */

public final class TimedClientHolder {
    public long lastEventTime;
    public final ConnectionClient client;

    public TimedClientHolder(ConnectionClient connectionClient) {
        Preconditions.checkNotNull(connectionClient);
        this.client = connectionClient;
    }
}
