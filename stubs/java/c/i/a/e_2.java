/** Stand-in for the AdButler SDK's placement response (plain). */
package c.i.a;

import java.util.List;

public class e_2 {
    private final List<c_2> placements;

    e_2(List<c_2> placements) {
        this.placements = placements;
    }

    /** The status. */
    public String b() {
        return "SUCCESS";
    }

    /** The placements. */
    public List<c_2> a() {
        return placements;
    }
}
