/** Stand-in for Glide's entry point: Glide.with gives the request manager. */
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    private static final RequestManager manager = new RequestManager();

    public static RequestManager with(Context context) {
        // The context is ignored here; Glide ties each request to the lifecycle of that context.
        return manager;
    }
}
