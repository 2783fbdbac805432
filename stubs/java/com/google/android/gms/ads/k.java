/** Stand-in for the mobile ads interstitial under its other name. */
package com.google.android.gms.ads;

import android.content.Context;

public class k extends InterstitialAd {
    public k(Context context) {
        super(context);
    }
}
