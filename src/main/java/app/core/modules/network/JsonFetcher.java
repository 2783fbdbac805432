/*
 * Sends GET requests through one shared Volley RequestQueue and forwards the body string or the
 * error to the listener given at construction. Each fetch builds its own request; the static queue
 * outlives instances and is created lazily by queue().
 */
package app.core.modules.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.android.volley.VolleyError;

/**
 * Fetches a URL with a Volley GET and hands the body, or the failure, to the listener.
 */
public class JsonFetcher {

    private static RequestQueue queue;
    /**
     * The application context the queue was made with. It is compared by identity to tell whether
     * the queue still belongs to the running application.
     */
    private static Context queueContext;
    private final Context context;
    private final JsonFetchListener listener;

    public JsonFetcher(Context context, JsonFetchListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetch(String url) {
        // Each fetch builds a fresh request, so one JsonFetcher can be reused for several URLs
        // with the same listener.
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> listener.onResponse(response),
                error -> listener.onError(new VolleyError(error)));
        queue(context).add(request);
    }

    /**
     * One queue for the whole app, made on first use (again only if the application itself
     * changed, as when a host starts a new one).
     */
    private static synchronized RequestQueue queue(Context context) {
        // The method is synchronized so that two threads cannot both build a queue. It is keyed on
        // the application context rather than the caller's, so the queue outlives activities and
        // all callers share it.
        Context app = context.getApplicationContext();
        if (queue == null || queueContext != app) {
            if (queue != null) {
                // Stops the old queue's dispatchers before the reference to it is dropped.
                queue.stop();
            }
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        return queue;
    }
}
