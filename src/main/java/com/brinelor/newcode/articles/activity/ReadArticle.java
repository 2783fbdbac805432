/*
 * Loads one article by the static articleId and shows its title, author, body and image, with a
 * share action in the toolbar. onCreate sets up the toolbar, ads and a Handler, then loadArticle
 * fetches the article behind a progress dialog. parseArticle copies values from the lookup array
 * into the title, author, body and imageUrl fields, and showArticle binds them to the views. The
 * share action reads the same title field, and the Handler runs the 50-second ad refresh between
 * onResume and onPause.
 */
package com.brinelor.newcode.articles.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import app.ads.AdController;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelor.New_brinelor.R;
import com.brinelor.utils.ApiConfig;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.modules.network.JsonFetcher;
import app.core.modules.network.JsonFetchListener;

public class ReadArticle extends AppCompatActivity {

    /**
     * Read only when loadArticle builds its URL, so it must be set before this screen starts.
     */
    public static String articleId;
    private ProgressDialog progressDialog;
    protected Handler handler;
    AdView adView;
    private ImageView adButlerView;
    AdController adLoader;
    private InterstitialAd interstitialAd;
    ApiConfig apiConfig;
    /**
     * Written by parseArticle and read by showArticle and the share action.
     */
    String title, author, body, imageUrl;
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            adLoader.showAdButlerBanner(adButlerView, adView);
            handler.postDelayed(this, 50000);
        }
    };

    /**
     * Binds the parsed fields to the views. Glide loads imageUrl asynchronously, and
     * DiskCacheStrategy.ALL keeps both the source image and the resized image on disk.
     */
    private void showArticle() {
        TextView titleText = findViewById(R.id.title);
        TextView authorText = findViewById(R.id.author);
        TextView bodyText = findViewById(R.id.message);

        titleText.setText(title);
        authorText.setText(author);
        ImageView articleImage = findViewById(R.id.image);

        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(articleImage);
        bodyText.setText(body);
    }

    private void loadArticle() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \nPlease be patient.");
        progressDialog.setCancelable(false);
        progressDialog.show();
        final String url = "https://content.example/articles/mobileapi/article/"+apiConfig.getApiKey()+"/" + articleId;
        JsonFetcher artistJsonFetcher = new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so a malformed body still clears the dialog.
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    // The article arrives in a lookup array, not in articleAPI as on the list
                    // screens.
                    JSONArray detailsArray = jsonObject.getJSONArray("lookup");
                    parseArticle(detailsArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReadArticle.this);
                alertDialogBuilder.setTitle(R.string.app_name);
                alertDialogBuilder
                        .setMessage("Connection Error. Please check Your Network Connection")
                        .setIcon(R.drawable.alert)
                        .setCancelable(false)
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Repeats the request for the same articleId with a new progress
                                // dialog.
                                loadArticle();
                            }
                        });
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });

        artistJsonFetcher.fetch(url);
    }

    private void goBack(View v) {
        onBackPressed();
    }

    /**
     * Each entry overwrites the four fields, so with several entries the last parsable one is
     * shown. An entry missing a key is skipped, and showArticle runs after the loop even if
     * nothing parsed.
     */
    private void parseArticle(JSONArray articleArray) {
        for (int i = 0; i < articleArray.length(); i++) {
            try {
                JSONObject obj = articleArray.getJSONObject(i);
                title = obj.getString("article_title");
                author = obj.getString("article_author");
                body = obj.getString("article_body");
                imageUrl = obj.getString("article_image");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showArticle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_read);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> goBack(v));
        //initializing ad controller
        adLoader = new AdController(this, interstitialAd);
        apiConfig = new ApiConfig(this);
        //ImageView for ad butler
        adButlerView = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);
        //handler for refreshing ad images
        handler = new Handler();
        adLoader.showAds(adButlerView,adView);
        loadArticle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_share, menu);
        // Returning true makes the share menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.share)
        {
            // A plain-text ACTION_SEND lets any app that accepts shared text receive the article
            // title and a store link built from this package name, picked through a chooser.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_song));
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "I am Reading - " + title + "\n\nvia " + getResources().getString(R.string.app_name)
                    + " - http://play.google.com/store/apps/details?id=" + getPackageName());

            startActivity(Intent.createChooser(sharingIntent, "Share Article"));
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Stops the pending ad refresh while the screen is hidden.
        handler.removeCallbacks(adRefreshTask);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // onPause removed any earlier post, so only one refresh loop is pending.
        handler.postDelayed(adRefreshTask, 50000);
        super.onResume();
    }

}
