/*
 * Shows search results for the query left in the static searchQuery field, reusing the list
 * screen's layout. loadVideos sends the query to the search endpoint, after the API key and
 * encoded as one path segment. Each entry of the returned "video" array becomes a VideoInfo, and
 * setupRecycler binds the list to a VideoAdapter. Further pages follow the same
 * placeholder-then-fetch cycle with "?offset=" set from pageSize, which starts at 10 and grows by
 * 10 per parsed page. A handler task refreshes the banner every 50 seconds while the screen is
 * resumed.
 */
package com.brinelor.newcode.video.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class Video_Search extends AppCompatActivity {
    private ImageView adButlerView;
    private InterstitialAd interstitialAd;
    AdController adManager;
    AdView adView;

    protected Handler handler;
    VideoAdapter adapter;

    ProgressDialog progressDialog;
    List<VideoInfo> videos =  new ArrayList<>();
    /**
     * Set from outside before this screen starts, and read both by the first fetch and by each
     * load-more, so a value changed while this screen is open is used for later pages.
     */
    public static String searchQuery;

    RecyclerView recyclerView;

    ApiConfig apiConfig;
    /**
     * Offset of the next page: the first load-more asks for offset 10, then 20, 30, rising only
     * after a page parses.
     */
    private int pageSize = 10;

    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as the list screen, including its "no content" label and recycler view.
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
                    // The "no content" label is hidden only when at least one result arrived; with
                    // no results it stays as the layout defines.
                    if( dataArray.length() > 0) {
                      TextView empty =findViewById(R.id.nocontent);
                      empty.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < dataArray.length();i++) {

                        JSONObject dataobj;
                        // A malformed entry is skipped and the other results are kept.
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
                    // array, no adapter is set.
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

        // Uri.encode escapes the query for a path segment, so "cat videos" is sent as
        // "cat%20videos" and a "/" in the query becomes "%2F" instead of adding a path level.
        fetcher.fetch("https://videos.example/mediaapi/videosearch/"+apiConfig.getApiKey()+"/"+Uri.encode(searchQuery));
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void setupRecycler(List<VideoInfo> videos){
        //set the parameters
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new VideoAdapter(videos, recyclerView,Video_Search.this);
        recyclerView.setAdapter(adapter);


        adapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {

                // A null entry is appended as the loading placeholder and announced at the current
                // last index.
                videos.add(null);
                adapter.notifyItemInserted(videos.size() - 1);

                //Remove loading item
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Takes the placeholder out first. With 10 results it sits at index 10
                        // (size 11); after removal the size is 10, so
                        // notifyItemRemoved(videos.size()) names index 10.
                        videos.remove(videos.size() - 1);
                        adapter.notifyItemRemoved(videos.size());

                        JsonFetcher jsonFetcher = new JsonFetcher(Video_Search.this, new JsonFetchListener() {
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
                                            // it is added.
                                            adapter.notifyItemInserted(videos.size() - 1);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    adapter.resetLoading();
                                    // The offset moves on by 10 only after a parsed page, for
                                    // example from 10 to 20.
                                    pageSize= pageSize+10;
                                    adapter.resetLoading();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }

                            @Override
                            public void onError(VolleyError error) {
                                // The offset is left as it was, so the next load-more asks for the
                                // same page again.
                                adapter.resetLoading();
                                showError("Connection Error. Please check Your Network Connection");
                            }
                        });

                        // The query is encoded again for each page, giving for example
                        // "cat%20videos?offset=10" on the first extra page.
                        jsonFetcher.fetch("https://videos.example/mediaapi/videosearch/"+apiConfig.getApiKey()+"/"+Uri.encode(searchQuery)+"?offset="+ String.valueOf(pageSize));

                    }
                }, 5000);

            }
        });

    }



    @Override
    public void onPause() {
        // Only the ad refresh is removed; a pending load-more runnable is cleared by onDestroy.
        handler.removeCallbacks(adRefreshTask);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops a load-more page still waiting for its delay, so it never runs on a closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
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
