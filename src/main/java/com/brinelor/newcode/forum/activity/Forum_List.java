/*
 * Asks a content service for a forum address keyed by ApiConfig's id and shows that page inside a
 * WebView. onCreate builds the toolbar, the ads, a non-cancelable progress dialog and the WebView
 * with its client, then calls loadForumUrl. The JsonFetcher listener dismisses the dialog on both
 * outcomes. On success it configures the WebView and loads the returned address; on failure it
 * shows an alert whose Retry button runs loadForumUrl again. A 50-second banner refresh loop runs
 * between onResume and onPause.
 */
package com.brinelor.newcode.forum.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdController;

import com.android.volley.VolleyError;
import app.core.modules.network.JsonFetchListener;
import app.core.modules.network.JsonFetcher;

import com.brinelor.New_brinelor.R;
import com.brinelor.utils.ApiConfig;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Forum_List extends AppCompatActivity {
    AdController adLoader;
    private WebView forumWebView;
    ProgressDialog progressDialog;
    private List<?> items;
    private RecyclerView mainRecyclerView;
    AdView adView;
    private InterstitialAd interstitialAd;
    ApiConfig apiConfig;
    private ImageView adButlerImage;
    int itemLimit = 10;
    protected Handler refreshHandler;
    /**
     * Re-posts itself every 50 s after the first post in onResume, until onPause removes it.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            adLoader.showAdButlerBanner(adButlerImage, adView);
            refreshHandler.postDelayed(this, 50 * 1000);
        }
    };

    /**
     * Depends on progressDialog, forumWebView and apiConfig, which onCreate sets before calling
     * it. Each call, including each retry, shows the dialog again and sends a new request.
     */
    private void loadForumUrl() {

        progressDialog.show();
        JsonFetcher jsonFetcher = new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onError(VolleyError error) {

                // Dismisses the blocking spinner first so the alert is not shown beneath it.
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(Forum_List.this);
                //Set Title
                builder.setTitle(R.string.app_name);
                //Set Message
                builder.setMessage("Connection Error. Please check Your Network Connection");
                //Set Icon
                builder.setIcon(R.drawable.alert);
                //Set Cancelable false for when the user clicks on the outside the Dialog Box then it will remain show
                builder.setCancelable(false);
                //Set Positive Button
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry repeats the whole fetch, so each failed attempt produces its own
                        // alert.
                        loadForumUrl();
                    }
                });
                builder.show();
            }

            @SuppressLint("SetJavaScriptEnabled")
            @Override
            public void onResponse(String json) {
                try {
                    // Dismissing before parsing means the dialog goes away even if the JSON turns
                    // out to be malformed.
                    progressDialog.dismiss();
                    Log.e("Data", json);
                    JSONObject jsonObject = new JSONObject(json);
                    // Expects an object whose key "0" holds an object with a "forumurl" string. If
                    // any key is missing, a JSONException is thrown and only printed, so no page
                    // is loaded.
                    JSONObject tempObject = jsonObject.getJSONObject("0");
                    String forumUrl = tempObject.getString("forumurl");

                    forumWebView.getSettings().setLoadsImagesAutomatically(true);
                    /**enable JavaScript**/
                    forumWebView.getSettings().setJavaScriptEnabled(true);
                    forumWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                    /**Load Web View**/
                    forumWebView.loadUrl(forumUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Appends ApiConfig's id as the last path segment of the request.
        jsonFetcher.fetch("https://content-service.example/api/forumurl/" + apiConfig.getId());
    }

    /**
     * Loads every clicked link in the same WebView and returns true, so navigation stays on this
     * screen instead of being handed to another app.
     */
    private class UrlLoadingWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView viewUrl, String url) {
            viewUrl.loadUrl(url);
            return true;
        }
    }

    private void onBackClicked(View v) {

        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));

        adLoader = new AdController(this, interstitialAd);
        apiConfig = new ApiConfig(this);

        adButlerImage = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);
        refreshHandler = new Handler();
        adLoader.showAds(adButlerImage, adView);
        items = new ArrayList<>();
        mainRecyclerView = findViewById(R.id.recyclerView_main);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \nPlease be patient.");
        progressDialog.setCancelable(false);
        forumWebView = findViewById(R.id.webView);
        // Set before loadForumUrl runs, so links inside the forum page go through
        // UrlLoadingWebClient from the first load.
        forumWebView.setWebViewClient(new UrlLoadingWebClient());
        loadForumUrl();

    }

    @Override
    public void onPause() {
        // Stop handler when activity not visible
        refreshHandler.removeCallbacks(adRefreshTask);
        super.onPause();
    }

    @Override
    protected void onResume() {
        refreshHandler.postDelayed(adRefreshTask, 50 * 1000);
        super.onResume();
    }

}
