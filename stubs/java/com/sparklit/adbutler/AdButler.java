/** Stand-in for the AdButler SDK client (plain: answers with the placements held in placements). */
package com.sparklit.adbutler;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdButler {
    /** The placements every answer holds; empty until a test adds one. */
    public static final List<Placement> placements = new ArrayList<>();

    /** Answers the request on the main looper. */
    public void requestPlacement(PlacementRequestConfig request, PlacementResponseListener listener) {
        // The request is ignored; every zone gets the same placements.
        List<Placement> answer = new ArrayList<>(placements);
        new Handler(Looper.getMainLooper()).post(() -> listener.success(new PlacementResponse(answer)));
    }
}
