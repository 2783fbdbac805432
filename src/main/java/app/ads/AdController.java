/*
 * Shows ads according to the static settings in AdConfig. showAds initialises the mobile ads SDK
 * and then, depending on the provider, does one of three things: it hides both views, shows an
 * AdButler image banner in the ImageView, or loads an AdMob banner into the AdView. Both providers
 * also call loadInterstitial, which shows a full-screen ad only when the shared tap counter equals
 * 10 and then resets the counter.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.sparklit.adbutler.AdButler;
import com.sparklit.adbutler.Placement;
import com.sparklit.adbutler.PlacementRequestConfig;
import com.sparklit.adbutler.PlacementResponse;
import com.sparklit.adbutler.PlacementResponseListener;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.HashSet;

public class AdController {

    private Context context;
    /**
     * Replaced by a fresh instance each time loadInterstitial fires, so the one passed to the
     * constructor is overwritten.
     */
    private InterstitialAd interstitial;
    public AdController(Context context, InterstitialAd interstitial)
    {
        this.context = context;
        this.interstitial = interstitial;
    }

    public void showAdButlerBanner(final ImageView imageView, final AdView adView) {

        // The keyword set is sent with each AdButler placement request; the zone, placement and
        // size come from AdConfig.
        String[] keywordList = {"sample2"};
        HashSet<String> keywords = new HashSet<>();
        Collections.addAll(keywords, keywordList);

        final PlacementRequestConfig nativeRequest = new PlacementRequestConfig.Builder(AdConfig.adButlerZoneId, AdConfig.adButlerPlacementId, AdConfig.adWidth, AdConfig.adHeight)
                .setKeywords(keywords)
                .build();


        new AdButler().requestPlacement(nativeRequest, new PlacementResponseListener() {
            @Override
            public void success(final PlacementResponse response) {
                // For a non-null response, the status and every placement's banner id are logged,
                // but only the first placement is displayed.
                if (response != null)
                {
                    System.out.println(response.getStatus());
                    for (final Placement banner : response.getPlacements())
                    {
                        System.out.println(banner.getBannerId());
                    }

                    if (response.getPlacements().size() > 0)
                    {
                        final Placement ad = response.getPlacements().get(0);
                        if (ad != null)
                        {
                            imageView.setVisibility(View.VISIBLE);
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // Tapping opens ad.getRedirectUrl() in whichever app handles ACTION_VIEW
                                    // for that URI.
                                    intent.setData(Uri.parse(ad.getRedirectUrl()));
                                    context.startActivity(intent);
                                }
                            });

                            // Picasso loads the image asynchronously at the placement's own width
                            // and height, and the impression is recorded as soon as that load has
                            // started.
                            Picasso.get().load(ad.getImageUrl())
                                    .resize(ad.getWidth(),ad.getHeight())
                                    .into(imageView);
                            ad.recordImpression();

                        }
                    }
                }
                else
                {
                    // On a null response the AdMob view is set to GONE and is still loaded with a
                    // request.
                    adView.setVisibility(View.GONE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }
            }

            @Override
            public void error(Throwable error) {

            }
        });

    }

    public void loadInterstitial()
    {
        // Exact match: fires only when the counter is 10, for example after ten card taps counted
        // in VideoAdapter; any other value does nothing.
        if (AdConfig.interstitialCounter == 10) {
            interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(AdConfig.interstitialAdUnitId);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);

            // The ad is shown from onAdLoaded, as soon as loading finishes.
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    } else {
                        Log.e("TAG", "The interstitial wasn't loaded yet.");
                    }
                }
            });
            // The counter is reset right after the request starts, so the next interstitial needs
            // another ten increments.
            AdConfig.interstitialCounter = 0;
        }
    }

    public void showAds(ImageView imageView, AdView adView)
    {
        // Runs on every call, before any ad decision is made.
        MobileAds.initialize(context, AdConfig.appId);

        // Ads stay on unless adsDisabled equals "yes" ignoring case; a null value counts as
        // enabled.
        if (AdConfig.adsDisabled == null || !AdConfig.adsDisabled.equalsIgnoreCase("yes"))
        {
            if (AdConfig.adProvider != null && !AdConfig.adProvider.equalsIgnoreCase("none"))
            {
                // The AdButler path falls through to hide the AdView below, so only the ImageView
                // banner remains visible.
                if (AdConfig.adProvider.equalsIgnoreCase("adbutler"))
                {
                    loadInterstitial();
                    showAdButlerBanner(imageView,adView);
                }
                else
                {
                    // The AdMob path loads the banner into the AdView and returns early, leaving
                    // the ImageView untouched.
                    if (AdConfig.adProvider.equalsIgnoreCase("admob"))
                    {
                        loadInterstitial();
                        AdRequest request = new AdRequest.Builder().build();
                        adView.loadAd(request);
                    }
                    // the banner view stays as it is for providers other than AdButler
                    return;
                }
            }
            else
            {
                // A null or "none" provider hides the ImageView, and the AdView is hidden after
                // the branches.
                imageView.setVisibility(View.GONE);
            }
        }
        else
        {
            imageView.setVisibility(View.GONE);
        }


        // Reached by the disabled, null or "none", and AdButler paths.
        adView.setVisibility(View.GONE);

    }
}
