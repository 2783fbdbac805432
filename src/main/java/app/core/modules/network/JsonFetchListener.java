package app.core.modules.network;

import c.a.a.t;

/**
 * Receives the answer of one JsonFetcher request on the main thread.
 */
public interface JsonFetchListener {
    void onResponse(String response);

    void onError(t error);
}
