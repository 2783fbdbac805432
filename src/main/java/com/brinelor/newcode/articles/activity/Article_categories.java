/*
 * Loads the article categories and shows them as a three-column grid. onCreate sets up the
 * toolbar, ads and a Handler, then loadCategories fetches the list behind a progress dialog. The
 * response goes through parseCategories, which fills categories and calls showCategories to attach
 * the adapter. A failed request offers a Retry that runs loadCategories again, and the Handler
 * only carries the 50-second ad refresh between onResume and onPause.
 */
package com.brinelor.newcode.articles.activity;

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

import com.android.volley.VolleyError;

import app.ads.AdController;

import com.brinelor.New_brinelor.R;
import com.brinelor.utils.ApiConfig;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.modules.articles.adapter.CategoryAdapter;
import app.core.modules.articles.model.Category;
import app.core.modules.network.JsonFetcher;
import app.core.modules.network.JsonFetchListener;

public class Article_categories extends AppCompatActivity {
    /**
     * Initialized at declaration and filled by parseCategories; the failed request before a retry
     * adds nothing to it.
     */
    List<Category> categories = new ArrayList<>();
    ApiConfig apiConfig;
    CategoryAdapter categoryAdapter;
    protected Handler handler;
    AdView adView;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    AdController adLoader;

    private ProgressDialog progressDialog;
    private ImageView adButlerView;

    /**
     * Reposts itself every 50000 ms once onResume schedules it, until onPause removes the pending
     * post.
     */
    private Runnable adRefreshTask = new Runnable() {
        public void run() {
            adLoader.showAdButlerBanner(adButlerView, adView);
            handler.postDelayed(this, 50000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_categories);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> goBack(view));
        this.adLoader = new AdController(this, this.interstitialAd);
        this.apiConfig = new ApiConfig(this);
        this.adButlerView = findViewById(R.id.adbutler);
        this.adView = findViewById(R.id.admodView);
        this.handler = new Handler();
        this.adLoader.showAds(this.adButlerView, this.adView);
        loadCategories();
    }

    private void goBack(View view) {
        onBackPressed();
    }

    /**
     * Looks up the recycler on each call and attaches a new CategoryAdapter over categories, laid
     * out three items per row.
     */
    private void showCategories() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView_main);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.categoryAdapter = new CategoryAdapter(this.categories, this);
        recyclerView.setAdapter(this.categoryAdapter);
    }

    /**
     * Reads each entry from the id, artist_name, artist_image and artist_image_thumb keys and
     * skips any entry missing one of them. The grid is built after the loop even if nothing
     * parsed.
     */
    private void parseCategories(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                this.categories.add(new Category(object.getString("id"), object.getString("artist_name"), object.getString("artist_image"), object.getString("artist_image_thumb")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showCategories();
    }

    /**
     * Both callbacks dismiss the non-cancelable progress dialog first, so it never outlives the
     * request.
     */
    public void loadCategories() {
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("We are processing your request. \nPlease be patient.");
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
        new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(Article_categories.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Connection Error. Please check Your Network Connection");
                builder.setIcon(R.drawable.alert);
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Fetches again from scratch with a new progress dialog.
                        loadCategories();
                    }
                });
                builder.show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing. If the body has no articleAPI array, the exception
                    // is only printed and no grid is built.
                    progressDialog.dismiss();
                    parseCategories(new JSONObject(response).getJSONArray("articleAPI"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).fetch("https://content.example/articles/mobileapi/articlecats/" + this.apiConfig.getApiKey());
    }

    @Override
    public void onPause() {
        // Stops the pending ad refresh while the screen is hidden.
        this.handler.removeCallbacks(this.adRefreshTask);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // onPause removed any earlier post, so only one refresh loop is pending.
        this.handler.postDelayed(this.adRefreshTask, 50000);
        super.onResume();
    }
}
