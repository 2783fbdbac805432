/** Stand-in for the AdButler SDK's placement response (plain). */
package com.sparklit.adbutler;

import java.util.List;

public class PlacementResponse {
    private final List<Placement> placements;

    PlacementResponse(List<Placement> placements) {
        this.placements = placements;
    }

    /** The status. */
    public String getStatus() {
        // Fixed here; the SDK gives the status the server sent.
        return "SUCCESS";
    }

    /** The placements. */
    public List<Placement> getPlacements() {
        return placements;
    }
}
