/** Stand-in for the mobile ads SDK entry point (plain). */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Initializes the SDK (nothing to do here). */
    public static void initialize(Context context, String appId) {
    }
}
