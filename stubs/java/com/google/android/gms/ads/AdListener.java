/** Stand-in for the mobile ads listener (plain). */
package com.google.android.gms.ads;

public class AdListener {

    /** The ad has loaded. */
    public void onAdLoaded() {
    }
}
