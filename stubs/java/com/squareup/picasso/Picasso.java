/** Stand-in for the Picasso image library (loading shared with the Glide stand-in). */
package com.squareup.picasso;

public class Picasso {
    private static final Picasso instance = new Picasso();

    public static Picasso get() {
        return instance;
    }

    /**
     * Unlike Picasso, which throws on a blank path, this stub accepts any path.
     */
    public RequestCreator load(String url) {
        return new RequestCreator(url);
    }
}
