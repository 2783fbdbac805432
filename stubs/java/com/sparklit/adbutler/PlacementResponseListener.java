/** Stand-in for the AdButler SDK's placement listener. */
package com.sparklit.adbutler;

public interface PlacementResponseListener {
    void success(PlacementResponse response);

    void error(Throwable error);
}
