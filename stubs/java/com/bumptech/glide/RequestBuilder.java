/** Stand-in for Glide's request builder: loads the image at a URL into an ImageView. */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class RequestBuilder {
    private final String url;

    RequestBuilder(String url) {
        this.url = url;
    }

    /** Sets the disk cache strategy (nothing is cached here). */
    public RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    /** Loads the image into view. */
    public void into(ImageView view) {
        // The image is decoded at full size with no cache, where Glide downsamples to the view and
        // caches in memory.
        load(url, 0, 0, view);
    }

    /**
     * Fetches url off the main thread, scales it to width x height when both are given, and sets
     * it on view on the main thread. A failure leaves the view as it is. (Picasso's stand-in uses it too.)
     */
    public static void load(String url, int width, int height, ImageView view) {
        Handler main = new Handler(Looper.getMainLooper());
        // An earlier load into the same view is not cancelled, unlike Glide, so a late one can
        // overwrite a newer image.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return;
                }
                Bitmap shown = width > 0 && height > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
                main.post(() -> view.setImageBitmap(shown));
            } catch (IOException e) {
                // the view keeps what it shows
            }
        }).start();
    }
}
