/** Stand-in for the ExoPlayer media player (plain: never plays). */
package com.google.android.exoplayer2;

public class SimpleExoPlayer {

    /** Whether it plays once ready. */
    public boolean getPlayWhenReady() {
        // Always false here; ExoPlayer returns the last value given to setPlayWhenReady.
        return false;
    }
}
