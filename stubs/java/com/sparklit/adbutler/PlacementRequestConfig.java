/** Stand-in for the AdButler SDK's placement request (plain). */
package com.sparklit.adbutler;

import java.util.Set;

public class PlacementRequestConfig {
    private PlacementRequestConfig() {
    }

    public static class Builder {
        /**
         * The arguments are dropped; the SDK sends them with the request.
         */
        public Builder(int accountId, int zoneId, int width, int height) {
        }

        /** Sets the keywords. */
        public Builder setKeywords(Set<String> keywords) {
            return this;
        }

        /** Builds the request. */
        public PlacementRequestConfig build() {
            return new PlacementRequestConfig();
        }
    }
}
