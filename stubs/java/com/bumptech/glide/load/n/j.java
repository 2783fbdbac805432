/** Stand-in for Glide's disk cache strategy (the value a request is given; nothing is cached here). */
package com.bumptech.glide.load.n;

public class j {
    public static final j a = new j();

    private j() {
    }
}
