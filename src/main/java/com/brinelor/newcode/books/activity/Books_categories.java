/*
 * Fetches the list of book categories and shows them in a three-column grid. onCreate sets up the
 * toolbar, the ads and the ApiConfig holding the API key, then calls loadCategories. On success,
 * the elibraryAPI array goes to parseCategories, which fills categories and only then calls
 * setupGrid. Because of this order, the adapter is created with the full list and needs no change
 * notices. A handler reposts the banner refresh every 50 seconds while the screen is visible.
 */
package com.brinelor.newcode.books.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdController;
import app.core.feature.books.adapter.CategoryAdapter;
import app.core.modules.articles.model.Category;
import app.core.modules.network.JsonFetchListener;
import app.core.modules.network.JsonFetcher;
import com.android.volley.VolleyError;

import com.brinelor.New_brinelor.R;
import com.brinelor.utils.ApiConfig;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Books_categories extends AppCompatActivity {

    ApiConfig prefs;
    CategoryAdapter categoryAdapter;
    AdController adManager;
    private InterstitialAd interstitialAd;
    private ImageView adButlerImage;
    AdView adView;
    protected Handler handler;
    /**
     * Filled by parseCategories before the adapter is built from it. loadCategories runs again
     * only after an error, when nothing was parsed, so entries are not added twice.
     */
    List<Category> categories = new ArrayList<>();

    /**
     * Redraws the banner and reposts itself every 50,000 ms until onPause removes it.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            adManager.showAdButlerBanner(adButlerImage, adView);
            handler.postDelayed(this, 50_000);
        }
    };

    /**
     * Looks up the list view on each call, gives it a grid with three spans and hands the
     * categories list to a new adapter.
     */
    private void setupGrid() {
        RecyclerView rv = this.findViewById(R.id.recyclerView_main);
        rv.setHasFixedSize(true);
        GridLayoutManager layoutManager=new GridLayoutManager(this, 3);
        rv.setLayoutManager(layoutManager);
        categoryAdapter = new CategoryAdapter(categories, this);
        rv.setAdapter(categoryAdapter);
    }


    private void navigateBack(View view) {
        onBackPressed();
    }

    /**
     * Builds one Category per element from id, artist_name, artist_image and artist_image_thumb,
     * in that order. A failing element is printed and skipped. setupGrid runs even when the array
     * is empty, which leaves the grid empty.
     */
    private void parseCategories(final JSONArray libraryArray) {
        for (int i = 0; i < libraryArray.length(); i++) {
            try {

                JSONObject obj = libraryArray.getJSONObject(i);

                Category a = new Category(
                        obj.getString("id"),
                        obj.getString("artist_name"),
                        obj.getString("artist_image"),
                        obj.getString("artist_image_thumb"));
                categories.add(a);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setupGrid();
    }

    private ProgressDialog progressDialog;

    /**
     * Shows a progress dialog that cannot be cancelled while the request to bookcats/<key> runs.
     * On error, a non-cancelable alert's Retry button calls this method again, which opens a new
     * progress dialog.
     */
    public void loadCategories() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \nPlease be patient.");
        progressDialog.setCancelable(false);
        progressDialog.show();

        new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onError(VolleyError volleyError) {
                // Showing error message if something goes wrong.
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(Books_categories.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Connection Error. Please check Your Network Connection");
                builder.setIcon(R.drawable.alert);
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                loadCategories();
                            }
                        });
                builder.show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so a bad response still closes the dialog; the
                    // exception is only printed and no grid is built.
                    progressDialog.dismiss();
                    // Parsing json
                    JSONObject obj = new JSONObject(response);
                    JSONArray libraryArray;
                    libraryArray = obj.getJSONArray("elibraryAPI");
                    parseCategories(libraryArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).fetch("https://library.example/api/bookcats/" + prefs.getApiKey());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_categories);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> navigateBack(view));

        // Ads init
        adManager = new AdController(this, interstitialAd);
        // Must come before loadCategories, which reads the API key from it.
        prefs = new ApiConfig(this);
        adButlerImage = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);
        // Created here so that onResume, which runs after onCreate, has a handler to post on.
        handler = new Handler();
        adManager.showAds(adButlerImage, adView);
        loadCategories();

    }

    @Override
    public void onPause() {
        // Cancels the pending refresh while the screen is hidden; onResume schedules a new one.
        handler.removeCallbacks(adRefreshTask);
        super.onPause();
    }

    //start handler as activity become visible
    @Override
    protected void onResume() {
        handler.postDelayed(adRefreshTask, 50_000);
        super.onResume();
    }

}
