/*
 * Shows one book inside a WebView by loading the Google Docs viewer with the book's address, while
 * a banner ad refreshes on a timer. The address is read from the static BookAdapter.bookUrl, so it
 * must be set before this activity starts. onCreate builds the AdController, the views and the
 * Handler; onResume then posts adRefreshTask, which re-posts itself every 50000 ms until onPause
 * removes it.
 */
package com.brinelor.newcode.books.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.brinelor.New_brinelor.R;
import app.ads.AdController;
import app.core.feature.books.adapter.BookAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ReadBook extends AppCompatActivity {
    WebView webView;
    ProgressBar progressBar;
    AdController adManager;
    private ImageView adImage;
    private InterstitialAd interstitialAd;
    AdView adView;

    protected Handler handler;

    @Override
    public void onPause() {
        handler.removeCallbacks(adRefreshTask);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Relies on the Handler made in onCreate, which runs before onResume; onPause removes the
        // pending run, so each resume starts a single refresh chain.
        handler.postDelayed(adRefreshTask, 50000);
        super.onResume();
    }

    // Refreshes the banner ad every 50 seconds
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {

            adManager.showAdButlerBanner(adImage, adView);
            // Posting this same Runnable again is what repeats the refresh, and removeCallbacks in
            // onPause matches it by that identity.
            handler.postDelayed(this, 50000);
        }
    };

    private void onNavigateBack(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_read);
        Toolbar coolToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(coolToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coolToolbar.setNavigationOnClickListener(v -> onNavigateBack(v));
        adManager = new AdController(this, interstitialAd);
        adImage = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);

        handler = new Handler();

        adManager.showAds(adImage, adView);


        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressbar);
        webView.getSettings().setJavaScriptEnabled(true);

        // Uri.encode turns the book address into one query value, so its own ? and & characters
        // stay inside the viewer's url parameter.
        webView.loadUrl("https://docs.google.com/gview?embedded=true&url="+ Uri.encode(String.valueOf(BookAdapter.bookUrl)));

        // The progress bar hides when the first page finishes and stays hidden on later loads; if
        // no page ever finishes, it stays visible.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished( WebView view, String url )
            {
                progressBar.setVisibility( View.GONE );
            }
        });

    }
}
