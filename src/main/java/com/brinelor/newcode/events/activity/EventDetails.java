/*
 * Shows one event's title, lecturer, time, date, venue, description and image, taken from public
 * static fields that the opener must fill before starting this activity. onCreate sets up the
 * toolbar, the ads and the Handler. It then calls populateViews, which copies the fields into the
 * views of activity_events_read and has Glide fetch the image. Between onResume and onPause,
 * adRefreshTask re-posts itself every 50000 ms to refresh the banner.
 */
package com.brinelor.newcode.events.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelor.New_brinelor.R;
import app.ads.AdController;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class EventDetails extends AppCompatActivity{
    /**
     * Static, so one set of values is shared by all instances and keeps its value after the
     * activity closes; the fields are read only in populateViews, so changes made after onCreate
     * are not shown.
     */
    public static String title;
    public static String lecturer;
    public static String time;
    public static String date;
    public static String venue;
    public static String imageUrl;
    public static String description;
    AdController adManager;
    private ImageView adImage;
    private InterstitialAd interstitialAd;
    AdView adView;


    protected Handler handler;

    @Override
    public void onPause() {
        handler.removeCallbacks(adRefreshTask);
        super.onPause();
    }

    @Override
    protected void onResume() {
        handler.postDelayed(adRefreshTask, 50000);
        super.onResume();
    }

    // Refreshes the banner ad every 50 seconds
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {

            adManager.showAdButlerBanner(adImage, adView);
            handler.postDelayed(this, 50000);
        }
    };

    /**
     * Needs setContentView to have run first, since each lookup searches the activity_events_read
     * layout.
     */
    private void populateViews(){
        TextView evTitle = findViewById(R.id.title);
        TextView evLecture = findViewById(R.id.lecture);
        TextView evTime = findViewById(R.id.time);
        TextView evDate = findViewById(R.id.date);
        TextView evVenue = findViewById(R.id.venue);
        TextView evDescription = findViewById(R.id.message);

        evTitle.setText(title);
        evLecture.setText(lecturer);
        evTime.setText(time);
        evDate.setText(date);
        evVenue.setText(venue);


        ImageView ivImage = findViewById(R.id.image);
        // DiskCacheStrategy.ALL keeps both the downloaded file and the resized result on disk, so
        // reopening the same event can skip the network.
        Glide.with(this)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivImage);
        evDescription.setText(description);

    }

    private void onNavigateBack(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_read);
        Toolbar coolToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(coolToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coolToolbar.setNavigationOnClickListener(v -> onNavigateBack(v));

        adManager = new AdController(this, interstitialAd);
        adImage = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);

        // Created here so that onResume, which runs after onCreate, has a Handler to post
        // adRefreshTask to.
        handler = new Handler();

        adManager.showAds(adImage, adView);

        populateViews();
    }
}
