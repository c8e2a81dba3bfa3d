/*
 * Callback taking a request and an index, with an optional notify flag.
 */
package app.service;

import app.request.Request;

public interface ResultCallback {
    void onResult(Request request, int index);

    void onResultWithFlag(Request request, int index, boolean notify);
}
