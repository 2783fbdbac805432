/*
 * Mutable static ad settings shared across the app: AdController reads them, and VideoAdapter
 * increments the interstitial counter on each tap.
 */
package app.ads;

public class AdConfig {

    public static String appId = "YOUR_ADMOB_APP_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static int adButlerZoneId = 172191;
    public static int adButlerPlacementId = 300252;
    public static int adWidth = 320;
    public static int adHeight = 50;
    public static String adProvider;
    public static String adsDisabled;
    public static int interstitialCounter = 0;
}
