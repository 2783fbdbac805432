/*
 * Exactly one method runs per request: onResponse with the raw body text, or onError.
 */
package app.core.modules.network;

import com.android.volley.VolleyError;

/**
 * Receives the answer of one JsonFetcher request on the main thread.
 */
public interface JsonFetchListener {
    void onResponse(String response);

    void onError(VolleyError error);
}
