/*
 * Lists videos and pages more in as the user scrolls. loadVideos fetches the first batch under a
 * blocking progress dialog and turns each entry of the "video" array into a VideoInfo, and
 * setupRecycler then binds that list to a VideoAdapter. When the adapter asks for more, a null
 * placeholder row is shown for 5 seconds. The next page is then requested with an offset taken
 * from pageSize, which grows by 10 after each page that parses. Submitting a search stores the
 * query in Video_Search's static field and opens that screen, and a handler task refreshes the
 * banner ad every 50 seconds while this screen is resumed.
 */
package com.brinelor.newcode.video.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;
import app.ads.AdController;
import app.adapter.LoadMoreListener;
import app.adapter.VideoAdapter;
import app.model.VideoInfo;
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

public class Video_List extends AppCompatActivity {

    protected Handler handler;

    private ImageView adButlerView;
    private InterstitialAd interstitialAd;
    AdController adManager;
    AdView adView;

    VideoAdapter adapter;

    ProgressDialog progressDialog;
    /**
     * The list setupRecycler hands to the adapter, so rows the load-more handler appends here show
     * up once they are notified.
     */
    List<VideoInfo> videos =  new ArrayList<>();
    SearchView searchView;

    RecyclerView recyclerView;

    ApiConfig apiConfig;
    /**
     * Offset of the next page, not a page length: it starts at 10, so the first load-more asks for
     * offset 10, then 20, 30 and so on, rising only after a page response parses.
     */
    private int pageSize = 10;

    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);

        Toolbar toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        adManager=new AdController(this, interstitialAd);
        apiConfig = new ApiConfig(this);
        adButlerView = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);
        handler = new Handler();
        adManager.showAds(adButlerView,adView);
        videos =  new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView_main);
        handler = new Handler();
        loadVideos();
    }



    /**
     * Shows a non-cancelable alert whose single OK button only closes it; used here for network
     * errors.
     */
    private void showError(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    private void loadVideos(){
        // Logs only the base endpoint, without the API key.
        Log.e("URL ","https://videos.example/mediaapi/video/");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \nPlease be patient.");
        progressDialog.setCancelable(false);
        progressDialog.show();
        JsonFetcher fetcher=new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onResponse(String response) {
                try {

                    progressDialog.dismiss();
                    JSONObject obj = new JSONObject(response);
                    JSONArray dataArray = obj.getJSONArray("video");
                    // The "no content" label is hidden only when at least one entry arrived; an
                    // empty array leaves it as the layout defines and still builds an empty list.
                    if( dataArray.length() > 0) {
                      TextView empty =findViewById(R.id.nocontent);
                      empty.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < dataArray.length();i++) {

                        JSONObject dataobj;
                        // A malformed entry is skipped and the rest are kept, so one bad item does
                        // not empty the list.
                        try {
                            dataobj = dataArray.getJSONObject(i);
                            videos.add(new VideoInfo(
                                    dataobj.getString("id"),
                                    dataobj.getString("title"),
                                    dataobj.getString("author"),
                                    dataobj.getString("description"),
                                    dataobj.getString("images"),
                                    dataobj.getString("youtubekey")
                            ));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs only when the top-level parse succeeds; if the body has no "video"
                    // array, no adapter is set and the list stays blank.
                    setupRecycler(videos);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                showError("Connection Error. Please check Your Network Connection");

            }
        });

        // The first page is requested without an offset; later pages add "?offset=" with pageSize.
        fetcher.fetch("https://videos.example/mediaapi/video/"+ apiConfig.getApiKey());
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void setupRecycler(List<VideoInfo> videos){
        //set the parameters
        recyclerView.setHasFixedSize(true);
         layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the recycler view as well as the list, and the listener set below is
        // how it asks for the next page.
        adapter = new VideoAdapter(videos, recyclerView, this);
        recyclerView.setAdapter(adapter);


        adapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {

                // A null entry is appended as the loading placeholder and announced at its index,
                // the current last position.
                videos.add(null);
                adapter.notifyItemInserted(videos.size() - 1);

//Remove loading item
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Takes the placeholder out before any real rows arrive. With 10 videos
                        // the placeholder sits at index 10 and the size is 11; after removal the
                        // size is 10, so notifyItemRemoved(videos.size()) names index 10.
                        videos.remove(videos.size() - 1);
                        adapter.notifyItemRemoved(videos.size());

                        JsonFetcher jsonFetcher = new JsonFetcher(Video_List.this, new JsonFetchListener() {
                            @Override
                            public void onResponse(String response) {
                                try {

                                    JSONObject obj = new JSONObject(response);
                                    JSONArray dataArray = obj.getJSONArray("video");
                                    for (int i = 0; i < dataArray.length();i++) {

                                        JSONObject dataobj;
                                        try {
                                            dataobj = dataArray.getJSONObject(i);
                                            videos.add(new VideoInfo(
                                                    dataobj.getString("id"),
                                                    dataobj.getString("title"),
                                                    dataobj.getString("author"),
                                                    dataobj.getString("description"),
                                                    dataobj.getString("images"),
                                                    dataobj.getString("youtubekey")
                                            ));
                                            // Each new row is announced at its own last index as
                                            // it is added, so the existing rows are not rebound.
                                            adapter.notifyItemInserted(videos.size() - 1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Called only after every row of the page is in the list.
                                    adapter.resetLoading();
                                    // The offset moves on by 10 only after a parsed page, for
                                    // example from 10 to 20 after the first extra page.
                                    pageSize = pageSize + 10;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onError(VolleyError error) {
                                // The offset is left as it was, so the next load-more requests the
                                // same page again.
                                adapter.resetLoading();
                                showError("Connection Error. Please check Your Network Connection");
                            }
                        });

                        // The offset goes in as a query parameter, e.g. "?offset=20" for the
                        // second extra page.
                        jsonFetcher.fetch("https://videos.example/mediaapi/video/"+ apiConfig.getApiKey()+"?offset="+ String.valueOf(pageSize));

                    }
                }, 5000);

            }
        });

    }



    @Override
    public void onPause() {
        // Only the ad refresh is removed here; a pending load-more runnable still runs while
        // paused, and only onDestroy clears it.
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
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search,menu);
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        // The search item shows in the bar when there is room and collapses back into its icon
        // when closed.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        searchView=(SearchView)menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The query travels through a static field of Video_Search rather than the intent,
                // so it must be set before startActivity; surrounding spaces are trimmed.
                Video_Search.searchQuery = searchView.getQuery().toString().trim();
                // The shared interstitial counter is raised once per submitted search.
                AdConfig.interstitialCounter++;
                Intent i = new Intent(Video_List.this,Video_Search.class);
                startActivity(i);
                // Returning true marks the submit as handled here.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default behaviour; nothing is
                // searched until submit.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Reposts itself after each run, firing every 50000 ms (50 s) until onPause removes it.
     */
    private Runnable adRefreshTask = new Runnable() {
        public void run() {
            adManager.showAdButlerBanner(adButlerView,adView);
            handler.postDelayed(this, 50000);
        }
    };


    @Override
    protected void onResume() {
        // The first refresh comes 50 s after resuming; onCreate's showAds covers the time before
        // it.
        handler.postDelayed(adRefreshTask, 50000);
        super.onResume();
    }
}
