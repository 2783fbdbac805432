/*
 * Downloads gallery entries as JSON and shows them in a horizontal RecyclerView through
 * GalleryAdapter. loadGallery shows a non-cancelable progress dialog and starts the fetch. On
 * success, the "gallery" array goes to parseGalleryItems, which turns each element into a
 * ContentItem in mainList and then builds the RecyclerView's adapter. On failure, an alert's Retry
 * button calls loadGallery again. A banner refresh loop is started in onResume and removed in
 * onPause.
 */
package com.brinelor.newcode.gallery.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdController;
import app.model.content.ContentItem;

import com.android.volley.VolleyError;
import app.core.modules.network.JsonFetchListener;
import app.core.modules.network.JsonFetcher;
import app.core.features.gallery.adapter.GalleryAdapter;

import com.brinelor.New_brinelor.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gallery extends AppCompatActivity {
    AdController adLoader;
    AdView adView;
    private InterstitialAd interstitialAd;
    private ImageView adButlerImage;
    private ProgressDialog progressDialog;
    /**
     * Only parseGalleryItems adds to this list and nothing clears it, so entries from a later
     * successful load are appended after earlier ones.
     */
    List<ContentItem> mainList = new ArrayList<>();
    GalleryAdapter mainListAdapter;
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
     * Runs only after mainList has been filled, and gives the adapter the list together with the
     * RecyclerView and this activity. Each call creates and attaches a new adapter, replacing any
     * earlier one.
     */
    private void setupRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView_main);
        recyclerView.setHasFixedSize(true);
        // The false argument keeps items in normal left-to-right order instead of reversing them.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mainListAdapter = new GalleryAdapter(mainList, recyclerView, this);
        recyclerView.setAdapter(mainListAdapter);

    }

    private void onBackClicked(View v) {

        onBackPressed();
    }

    /**
     * Each element needs the string keys id, title, imageSmall, imageBig and description. The try
     * sits inside the loop, so an element missing one of them is skipped and the rest are kept.
     * For example, three elements where the second lacks "description" yield two items.
     */
    private void parseGalleryItems(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject((i));
                ContentItem contentModel = new ContentItem(
                        obj.getString("id"),
                        obj.getString("title"),
                        obj.getString("imageSmall"),
                        obj.getString("imageBig"),
                        obj.getString("description")
                );
                mainList.add(contentModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs even for an empty array, which leaves the RecyclerView with an adapter over an
        // empty list.
        setupRecyclerView();
    }

    public void loadGallery() {
        // Creates a new dialog on every call, so a retry replaces the field's previous dialog,
        // which onError has already dismissed.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \nPlease be patient.");
        progressDialog.setCancelable(false);
        progressDialog.show();

        JsonFetcher jsonFetcher = new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onError(VolleyError error) {
                // Dismisses the spinner before the alert so the non-cancelable dialog does not
                // block the Retry button.
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(Gallery.this);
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
                        loadGallery();
                    }
                });
                builder.show();
            }

            @Override
            public void onResponse(String json) {
                try {
                    // Dismissing before parsing ensures the dialog closes even if the JSON is
                    // malformed.
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(json);
                    // A response without a "gallery" array throws here, so parseGalleryItems never
                    // runs and the RecyclerView never receives an adapter.
                    JSONArray jsonArray = jsonObject.getJSONArray("gallery");
                    parseGalleryItems(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // A fixed request with no parameters, unlike the id-keyed request used for the forum
        // address.
        jsonFetcher.fetch("https://content-service.example/showcase/api/images");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));

        adLoader = new AdController(this, interstitialAd);
        adButlerImage = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);
        refreshHandler = new Handler();
        adLoader.showAds(adButlerImage, adView);
        loadGallery();

    }

    @Override
    protected void onResume() {
        // The first banner refresh comes 50 s after resuming; showAds in onCreate covers the
        // initial display.
        refreshHandler.postDelayed(adRefreshTask, 50 * 1000);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stop handler when activity not visible
        refreshHandler.removeCallbacks(adRefreshTask);
        super.onPause();
    }

}
