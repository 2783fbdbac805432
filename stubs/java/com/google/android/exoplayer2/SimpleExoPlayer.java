/** Stand-in for the ExoPlayer media player (plain: never plays). */
package com.google.android.exoplayer2;

public class SimpleExoPlayer {

    /** Is it playing. */
    public boolean f() {
        return false;
    }
}
