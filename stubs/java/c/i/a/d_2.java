/** Stand-in for the AdButler SDK's placement request (plain). */
package c.i.a;

import java.util.Set;

public class d_2 {
    private d_2() {
    }

    public static class b_2 {
        public b_2(int zoneId, int placementId, int width, int height) {
        }

        /** Sets the test devices. */
        public b_2 h(Set<String> testDevices) {
            return this;
        }

        /** Builds the request. */
        public d_2 g() {
            return new d_2();
        }
    }
}
