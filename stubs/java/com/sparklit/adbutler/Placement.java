/** Stand-in for the AdButler SDK's placement (plain). */
package com.sparklit.adbutler;

public class Placement {
    private final String imageUrl, redirectUrl;
    private final int bannerId, width, height;

    public Placement(int bannerId, String imageUrl, String redirectUrl, int width, int height) {
        this.bannerId = bannerId;
        this.imageUrl = imageUrl;
        this.redirectUrl = redirectUrl;
        this.width = width;
        this.height = height;
    }

    public int getBannerId() {
        return bannerId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Records an impression (nothing is sent anywhere here). */
    public void recordImpression() {
    }
}
