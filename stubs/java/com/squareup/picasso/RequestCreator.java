/** Stand-in for Picasso's request: loads the image at a URL, resized, into an ImageView. */
package com.squareup.picasso;

import android.widget.ImageView;

public class RequestCreator {
    private final String url;
    private int width, height;

    RequestCreator(String url) {
        this.url = url;
    }

    /** Resizes to width x height. */
    public RequestCreator resize(int width, int height) {
        // Picasso rejects a negative size or both sizes zero; this stub stores any values.
        this.width = width;
        this.height = height;
        return this;
    }

    public void into(ImageView view) {
        com.bumptech.glide.RequestBuilder.load(url, width, height, view);
    }
}
