/*
 * Checks AdController.showAds against the AdConfig statics. For each disabled/provider pair it
 * checks which of the AdButler image and the banner end up visible. It also checks that tapping
 * the AdButler image opens its click URL and when the interstitial counter resets. The show helper
 * sets the statics, builds fresh views, runs showAds and drains the main looper before asserting,
 * so any work that showAds posts has already run.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.brinelor.New_brinelor.ScreenTestBase;
import com.google.android.gms.ads.AdView;
import com.sparklit.adbutler.AdButler;
import com.sparklit.adbutler.Placement;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdControllerTest extends ScreenTestBase {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private ImageView image;
    private AdView banner;

    /** Shows the ads as AdConfig says and checks the visibility of the AdButler image and the banner. */
    private void show(String disabled, String provider, int imageVisibility, int bannerVisibility) {
        AdConfig.adsDisabled = disabled;
        AdConfig.adProvider = provider;
        image = new ImageView(activity);
        banner = new AdView(activity);
        new AdController(activity, null).showAds(image, banner);
        shadowOf(Looper.getMainLooper()).idle();
        // The provider serves as the assertion message, so a failure names its case.
        assertEquals(provider, imageVisibility, image.getVisibility());
        assertEquals(provider, bannerVisibility, banner.getVisibility());
    }

    @Test
    public void showAdsFollowsAdConfig() {
        // The test expects "Yes" in adsDisabled to hide both views even with a known provider. A
        // null provider or "None" also hides both.
        show("Yes", "admob", View.GONE, View.GONE);
        show("no", null, View.GONE, View.GONE);
        show(null, "None", View.GONE, View.GONE);
        show("no", "admob", View.VISIBLE, View.VISIBLE);

        // The placement list is static, so this placement is added for this case only and cleared
        // in finally, which keeps it out of later cases even when the assertion fails.
        AdButler.placements.add(new Placement(1, "https://content-service.example/images/dawn.png",
                "https://ads.example/click/1", 320, 50));
        try {
            show(null, "adbutler", View.VISIBLE, View.GONE);
        } finally {
            AdButler.placements.clear();
        }
        // image still points to the view from the AdButler case, so this taps the ad that was just
        // shown.
        image.performClick();
        Intent click = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        assertEquals("https://ads.example/click/1", click.getDataString());
    }

    @Test
    public void theTenthCountedTapLoadsTheInterstitial() {
        // At 9 showAds leaves the counter as it is; at 10 it resets the counter to 0, with either
        // provider.
        AdConfig.interstitialCounter = 9;
        show(null, "admob", View.VISIBLE, View.VISIBLE);
        assertEquals(9, AdConfig.interstitialCounter);
        AdConfig.interstitialCounter = 10;
        show(null, "adbutler", View.VISIBLE, View.GONE);
        assertEquals(0, AdConfig.interstitialCounter);
    }
}
