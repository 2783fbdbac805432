/** Stand-in for Glide's request manager (what Glide.with gives). */
package com.bumptech.glide;

public class RequestManager {

    /** A request for the image at url. */
    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
