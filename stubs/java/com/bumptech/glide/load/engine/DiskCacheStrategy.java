/** Stand-in for Glide's disk cache strategy (the value a request is given; nothing is cached here). */
package com.bumptech.glide.load.engine;

public class DiskCacheStrategy {
    public static final DiskCacheStrategy ALL = new DiskCacheStrategy();

    private DiskCacheStrategy() {
    }
}
