/*
 * Shows the articles of one category as a vertical list that loads more items as the user scrolls.
 * onCreate sets up the toolbar, ad views and a Handler, then loadArticles fetches the first page
 * for the static categoryId and passes the parsed list to showArticles. showArticles builds the
 * adapter and registers the load-more callback. Each load-more step appends a null placeholder,
 * waits five seconds on the shared Handler, removes the placeholder and fetches the page at
 * pageOffset. The same Handler runs the ad refresh loop between onResume and onPause, and
 * submitting a search hands the query to Article_Search through a static field.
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
import androidx.appcompat.widget.SearchView;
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

public class Article_List extends AppCompatActivity {
    private RecyclerView recyclerView;
    private InterstitialAd interstitialAd;
    /**
     * Category whose articles are requested. It is static, so it must hold a value before
     * loadArticles or a load-more step builds its URL, and every instance of this screen shares
     * it.
     */
    public static String categoryId;
    AdController adLoader;
    private ImageView adButlerView;
    AdView adView;
    /**
     * Shared by the ad refresh loop and the delayed load-more steps, which is why onDestroy can
     * drop both with one call.
     */
    protected Handler handler;
    private ArticleAdapter adapter;
    /**
     * List given to the adapter. Load-more code appends to it and then notifies the adapter, and
     * while a page is pending its last element is a null placeholder.
     */
    private List<Article> articles;
    SearchView searchView;
    /**
     * Offset sent with the next load-more request. The first page carries no offset, so scrolling
     * asks for offset=10, then 20, 30 and so on.
     */
    private int pageOffset = 10;
    ProgressDialog progressDialog;
    ApiConfig apiConfig;
    /**
     * Reposts itself after each run, so once onResume schedules it the banner refreshes every
     * 50000 ms until onPause removes the pending post.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            adLoader.showAdButlerBanner(adButlerView, adView);
            handler.postDelayed(this, 50000);
        }
    };

    /**
     * Fetches the first page behind a non-cancelable progress dialog. On success it fills articles
     * and builds the list; on failure it offers a Retry that calls this method again with a new
     * dialog and request.
     */
    private void loadArticles() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \nPlease be patient.");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final String url = "https://content.example/articles/mobileapi/articles/"+apiConfig.getApiKey()+"/"+categoryId;
        JsonFetcher jsonFetcher = new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so a malformed body still closes the dialog; the
                    // JSONException is then only printed and no list is built.
                    progressDialog.dismiss();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray articleArray = jsonObject.getJSONArray("articleAPI");
                    // An empty page hides the list and leaves the noContent notice showing. Only a
                    // non-empty page hides the notice.
                    if (articleArray.length() == 0) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        TextView notice = findViewById(R.id.noContent);
                        notice.setVisibility(View.GONE);
                        for (int i = 0; i < articleArray.length(); i++) {
                            // Per-item try: an entry missing any of the six keys is skipped while
                            // the others are still added.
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
                        showArticles(articles);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Article_List.this);
                alertDialogBuilder.setTitle(R.string.app_name);
                alertDialogBuilder
                        .setMessage("Connection Error. Please check Your Network Connection")
                        .setIcon(R.drawable.alert)
                        .setCancelable(false)
                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Starts over from the top; the failed call appended nothing to
                                // articles.
                                loadArticles();
                            }
                        });
                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        jsonFetcher.fetch(url);
    }

    /**
     * Toolbar navigation routes here and behaves exactly like the system back button.
     */
    private void goBack(View v) {
        onBackPressed();
    }

    /**
     * Attaches a new layout manager and adapter over the given list after the first page arrives.
     * The load-more callback set here keeps appending to that same list and notifying this
     * adapter.
     */
    private void showArticles(List<Article> articles) {

        // Item inserts and removals below don't change the RecyclerView's own size, so they need
        // no full relayout of the view.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new ArticleAdapter(articles, recyclerView, this);
        recyclerView.setAdapter(adapter);

        //Set event loadMore
        adapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Puts the placeholder at the end and reports its position. For example, with 10
                // articles the null goes to index 10 and the size becomes 11.
                articles.add(null);
                adapter.notifyItemInserted(articles.size() - 1);

                //Delay show load more
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //Remove null item
                        articles.remove(articles.size() - 1);
                        // After the removal, size equals the placeholder's old index. For example,
                        // 11 drops to 10, so position 10 is reported as removed.
                        adapter.notifyItemRemoved(articles.size());

                        //Get data from server
                        JsonFetcher jsonFetcher = new JsonFetcher(Article_List.this, new JsonFetchListener() {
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
                                            // Each parsed article is reported individually at its
                                            // new last position.
                                            adapter.notifyItemInserted(articles.size() - 1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    //Update after loading more
                                    adapter.setLoaded();
                                    // Advances for any response whose top level parses, even when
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
                                // Keeps the builder defaults, so this dialog can be dismissed by
                                // tapping outside it, and OK only closes it.
                                new AlertDialog.Builder(Article_List.this).setTitle(R.string.app_name)
                                        .setMessage("Connection Error. Please check Your Network Connection")
                                        .setPositiveButton("OK", null).show();
                            }
                        });

                        // Same endpoint as the first load, with pageOffset added as a query
                        // parameter, for example offset=10 on the first scroll.
                        jsonFetcher.fetch("https://content.example/articles/mobileapi/articles/"+apiConfig.getApiKey()+"/"+categoryId+"?offset=" + String.valueOf(pageOffset));
                    }
                }, 5000);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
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
        // Ads are shown once here. The periodic refresh only starts in onResume, with a 50-second
        // first delay.
        adLoader.showAds(adButlerView,adView);
        // Created before loadArticles so the response callback has a list to append to.
        articles = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView_main);
        loadArticles();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_search);
        // Shows the search field in the toolbar when there is room and lets it collapse back to an
        // icon.
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the default behavior; a search only starts on
                // submit.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query travels through a static field rather than the Intent, so it must be
                // set before startActivity. Surrounding whitespace is trimmed.
                Article_Search.searchQuery = searchView.getQuery().toString().trim();
                Intent intent = new Intent(Article_List.this, Article_Search.class);
                startActivity(intent);

                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        // Stops only the pending ad refresh; a queued load-more step stays on the Handler.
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
        // onPause removed any earlier post, so only one refresh loop is ever pending.
        handler.postDelayed(adRefreshTask, 50000);
        super.onResume();
    }
}
