/*
 * Shows article search results for the static searchQuery as a list that loads more items as the
 * user scrolls. onCreate sets up the toolbar, ads and a Handler, then searchArticles fetches
 * offset 0 for the URL-encoded query and passes the parsed articles to showResults. showResults
 * builds the adapter and its load-more callback. A load-more step appends a null placeholder,
 * waits five seconds on the Handler, removes it and requests the page at pageOffset. The Handler
 * also drives the 50-second ad refresh between onResume and onPause, and createErrorDialog builds
 * the error dialogs.
 */
package com.brinelor.newcode.articles.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import app.ads.AdController;

import com.brinelor.New_brinelor.R;
import com.brinelor.utils.ApiConfig;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.modules.articles.model.Article;
import app.core.modules.articles.adapter.ArticleAdapter;
import app.adapter.LoadMoreListener;
import app.core.modules.network.JsonFetcher;
import app.core.modules.network.JsonFetchListener;

public class Article_Search extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Read each time a request URL is built, both for the first search and for every load-more
     * page, so it must be set before this screen starts.
     */
    public static String searchQuery;
    AdController adLoader;
    private InterstitialAd interstitialAd;
    private ImageView adButlerView;
    AdView adView;
    protected Handler handler;
    ProgressDialog progressDialog;
    private ArticleAdapter adapter;
    private List<Article> articles;
    /**
     * The first request uses offset 0 and this starts at 10, so pages are requested at 0, 10, 20
     * and so on. It grows by 10 after each parsed load-more response.
     */
    private int pageOffset = 10;
    ApiConfig apiConfig;

    /**
     * Reposts itself every 50000 ms after onResume first schedules it, until onPause removes the
     * pending post.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            adLoader.showAdButlerBanner(adButlerView, adView);
            handler.postDelayed(this, 50000);
        }
    };

    /**
     * Shared base for this screen's error dialogs: titled with the app name, showing the alert
     * icon, and non-cancelable, so the user has to press the button the caller adds.
     */
    private AlertDialog.Builder createErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setIcon(R.drawable.alert);

        return builder;
    }

    /**
     * Appends each parsable entry to articles without notifying any adapter, because showResults
     * creates the adapter afterwards. An entry missing a key is skipped.
     */
    private void addArticles(JSONArray articleArray) {
        for (int i = 0; i < articleArray.length(); i++) {
            try {
                JSONObject obj = articleArray.getJSONObject(i);
                articles.add(new Article(
                        obj.getString("article_id"),
                        obj.getString("article_title"),
                        obj.getString("article_author"),
                        obj.getString("article_body"),
                        obj.getString("article_category"),
                        obj.getString("article_image_thumb")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void searchArticles() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \nPlease be patient.");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Uri.encode percent-escapes the query so spaces or slashes stay inside one path segment;
        // for example, cat food becomes cat%20food.
        final String url = "https://content.example/articles/mobileapi/articlesearch/"+apiConfig.getApiKey()+"/"+ Uri.encode(searchQuery) + "?offset=" + String.valueOf(0);

        JsonFetcher jsonFetcher = new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a malformed body still clears the dialog.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray results = jsonObject.getJSONArray("articleAPI");
                    // With no results, the dialog's Ok closes the screen. showResults below still
                    // runs with the empty list.
                    if (results.length() == 0) {
                        AlertDialog.Builder identityErrorBuilder = createErrorDialog("we don't have Article related to your search, you can try search for another things");
                        identityErrorBuilder
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        addArticles(results);
                    }
                    // Runs in both branches, so an adapter and its load-more listener exist even
                    // when nothing matched.
                    showResults(articles);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                AlertDialog.Builder identityErrorBuilder = createErrorDialog("Connection Error. Please check Your Network Connection");
                identityErrorBuilder
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Repeats the whole first search with a new progress dialog; the
                                // static query is unchanged.
                                searchArticles();
                            }
                        })
                        .show();
            }
        });

        jsonFetcher.fetch(url);
    }

    private void goBack(View v) {
        onBackPressed();
    }

    /**
     * Attaches a new layout manager and adapter over the articles list. The load-more callback set
     * here appends to that list and notifies this adapter.
     */
    private void showResults(List<Article> articles) {

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ArticleAdapter(articles, recyclerView, this);
        recyclerView.setAdapter(adapter);

        //Set event loadMore
        adapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The null goes at the end; with 10 results it sits at index 10 and the size
                // becomes 11.
                articles.add(null);
                adapter.notifyItemInserted(articles.size() - 1);
                //Delay show load more
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Remove null item
                        articles.remove(articles.size() - 1);
                        // After the removal, size equals the placeholder's old index, so position
                        // 10 is reported in the example above.
                        adapter.notifyItemRemoved(articles.size());
                        //Get data from server
                        JsonFetcher jsonFetcher = new JsonFetcher(Article_Search.this, new JsonFetchListener() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray articleArray = jsonObject.getJSONArray("articleAPI");
                                    for (int i = 0; i < articleArray.length(); i++) {
                                        try {
                                            JSONObject obj = articleArray.getJSONObject(i);
                                            articles.add(new Article(
                                                    obj.getString("article_id"),
                                                    obj.getString("article_title"),
                                                    obj.getString("article_author"),
                                                    obj.getString("article_body"),
                                                    obj.getString("article_category"),
                                                    obj.getString("article_image_thumb")));
                                            adapter.notifyItemInserted(articles.size() - 1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    //Update after loading more
                                    adapter.setLoaded();
                                    // Advances only when the response's top level parses, even if
                                    // its array is empty.
                                    pageOffset = pageOffset + 10;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // Re-armed, so the next scroll asks for the same page again.
                                adapter.setLoaded();
                                createErrorDialog("Connection Error. Please check Your Network Connection").setPositiveButton("OK", null).show();
                            }
                        });

                        // Same encoded query with the current pageOffset, for example offset=10 on
                        // the first scroll.
                        jsonFetcher.fetch("https://content.example/articles/mobileapi/articlesearch/"+apiConfig.getApiKey()+"/" + Uri.encode(searchQuery) + "?offset=" + String.valueOf(pageOffset));
                    }
                }, 5000);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the article list layout, so the same toolbar, ad and recyclerView ids are found.
        setContentView(R.layout.activity_article_list);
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
        // Ads are shown once here; the periodic refresh starts in onResume.
        adLoader.showAds(adButlerView,adView);

        // Created before searchArticles so its callback has a list to append to.
        articles = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView_main);
        searchArticles();
    }

    @Override
    public void onPause() {
        // Removes only the ad refresh; a queued load-more step stays on the Handler.
        handler.removeCallbacks(adRefreshTask);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops a load-more page still waiting for its delay, so it never runs on a closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // onPause removed any earlier post, so a single refresh loop is pending at a time.
        handler.postDelayed(adRefreshTask, 50000);
        super.onResume();
    }
}
