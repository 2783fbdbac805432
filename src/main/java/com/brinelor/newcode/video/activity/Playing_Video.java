/*
 * Shows one selected video and plays it in an embedded YouTube player. On creation it sets the
 * toolbar title, starts the banner ads and fetches that video's details, using the stored API key
 * and the video id held in VideoAdapter. The response fills the title, author and description
 * views and hands the YouTube key to playVideo, which sets up the player and loads the clip once
 * the player reports ready. A handler task refreshes the banner every 50 seconds while the screen
 * is resumed and is removed on pause.
 */
package com.brinelor.newcode.video.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdConfig;
import app.ads.AdController;
import app.adapter.VideoAdapter;
import app.core.modules.network.JsonFetchListener;
import app.core.modules.network.JsonFetcher;

import com.android.volley.VolleyError;

import com.brinelor.New_brinelor.R;
import com.brinelor.utils.ApiConfig;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Playing_Video extends AppCompatActivity {
    private ImageView adButlerView;
    private InterstitialAd interstitialAd;
    AdController adManager;
    AdView adView;

    ProgressDialog progressDialog;

    ApiConfig apiConfig;
   protected Handler handler;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playing);

        Toolbar toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title comes from a static field of VideoAdapter, so it must be set before this
        // screen starts; the video id used by loadVideoDetails comes from the same class.
        getSupportActionBar().setTitle(VideoAdapter.selectedVideoTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        handler = new Handler();

        apiConfig = new ApiConfig(this);
        adManager=new AdController(this, interstitialAd);
        adButlerView = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);
        handler = new Handler();
        adManager.showAds(adButlerView,adView);

        // Starts the only network request; the player is not set up until its response arrives.
        loadVideoDetails();
    }

    private void loadVideoDetails(){

        // The dialog cannot be cancelled by the user. It is dismissed on an error, and at the top of
        // onResponse before parsing, so a malformed response still clears it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \n Please be patient.");
        progressDialog.setCancelable(false);
        progressDialog.show();
        JsonFetcher fetcher=new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();

                try {

                    Log.e("Respond",response);
                    JSONObject obj = new JSONObject(response);
                    // A body that is not JSON, or that has no "video" array, lands in the outer
                    // catch, so the views keep their layout text and no player starts.
                    JSONArray dataArray = obj.getJSONArray("video");
                    for (int i = 0; i < dataArray.length(); i++) {

                        JSONObject dataobj = null;
                        // Each entry is parsed on its own: a missing field stops that entry at
                        // that point, but later entries are still read.
                        try {
                            dataobj = dataArray.getJSONObject(i);
                            TextView title =findViewById(R.id.title);
                            title.setText(dataobj.getString("title"));
                            TextView author =findViewById(R.id.author);
                            author.setText(dataobj.getString("author"));
                            TextView description =findViewById(R.id.description);
                            description.setText(dataobj.getString("description"));
                            String youtubeKey = dataobj.getString("youtubekey");
                            // A key with a "v=" prefix has it stripped, so "v=abc123" plays as
                            // "abc123"; a bare key is passed through unchanged.
                            if(youtubeKey.startsWith("v=")){
                                String cleanedKey = youtubeKey.substring(2);

                                playVideo(cleanedKey);
                            } else {
                                playVideo(youtubeKey);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                // The alert has a single OK button with no action, so the user stays on this
                // screen with no details shown.
                new AlertDialog.Builder(Playing_Video.this).setTitle(R.string.app_name)
                        .setMessage("Connection Error. Please check Your Network Connection").setPositiveButton("OK", null).show();
            }
        });

        // The path is the API key followed by the selected video id, each as its own segment;
        // neither is encoded here.
        fetcher.fetch("https://videos.example/mediaapi/video/"+apiConfig.getApiKey()+"/"+ VideoAdapter.selectedVideoId);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void playVideo(final String videoId){
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Registering the view as a lifecycle observer lets the player follow this activity's
        // lifecycle.
        getLifecycle().addObserver(youTubePlayerView);

        youTubePlayerView.initialize(new YouTubePlayerInitListener() {
            @Override
            public void onInitSuccess(final YouTubePlayer youTubePlayer) {
                youTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady() {

                        // The shared interstitial counter is raised each time a player becomes
                        // ready, before the video is loaded.
                        AdConfig.interstitialCounter++;
                        // Plays the given id from 0 seconds.
                        youTubePlayer.loadVideo(videoId, 0);
                    }
                });
            }
        }, true);
    }


    @Override
    public void onPause() {
        // Removes only the banner refresh; onResume schedules it again.
        handler.removeCallbacks(adRefreshTask);
        super.onPause();
    }


    /**
     * Reposts itself after each run, so once started it fires every 50000 ms (50 s) until onPause
     * removes it.
     */
    private Runnable adRefreshTask = new Runnable() {
        public void run() {
            adManager.showAdButlerBanner(adButlerView,adView);
            handler.postDelayed(this, 50000);
        }
    };


    @Override
    protected void onResume() {
        // The first refresh comes 50 s after resuming, not at once; until then the banner from
        // showAds in onCreate stays up.
        handler.postDelayed(adRefreshTask, 50000);
        super.onResume();
    }
}
