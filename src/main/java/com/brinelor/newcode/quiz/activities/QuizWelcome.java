/*
 * Landing screen for the quiz. onCreate sets up the toolbar and ads, builds one shared progress
 * dialog, wires the start button to open Quiz, and then requests the overall and today's top
 * scorer from two endpoints. Each response is parsed as a JSON object whose "User ID" and "Final
 * Point" values fill a pair of text views. A banner refresher runs every 50 seconds between
 * onResume and onPause.
 */
package com.brinelor.newcode.quiz.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdConfig;
import app.ads.AdController;
import app.core.modules.network.JsonFetchListener;
import app.core.modules.network.JsonFetcher;

import com.android.volley.VolleyError;

import com.brinelor.New_brinelor.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizWelcome extends AppCompatActivity {

    private static final String TOP_OVERALL = "https://api.example/app/top_overall.php";
    private static final String TOP_TODAY = "https://api.example/app/top_today.php";

    AdView adView;
    AdController adController;
    private InterstitialAd interstitialAd;//interstitial
    protected Handler handler;
    private ImageView adButlerView;
    private Runnable adRefresher = new Runnable() {
        @Override
        public void run() {
            adController.showAdButlerBanner(adButlerView, adView);
            handler.postDelayed(this,50000);
        }
    };

    /**
     * Built once in onCreate before either load runs. Both loads show and dismiss this same
     * instance, so whichever response arrives first closes it.
     */
    ProgressDialog progressDialog;




    /**
     * A network error only dismiss the dialog and leaves the views with their layout text. An
     * unparsable body prints the stack trace, and parsing stops at the first missing key, so the
     * name can be set while the points are not.
     */
    private void loadOverallScores(){


        progressDialog.show();
        final JsonFetcher fetcher = new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onResponse(String response) {


                progressDialog.dismiss();
                try {
                    JSONObject result = new JSONObject(response);

                    ((TextView)findViewById(R.id.overallname)).setText(result.getString("User ID"));
                    ((TextView)findViewById(R.id.overallpoint)).setText(result.getString("Final Point")+" Points");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
              progressDialog.dismiss();
            }


        });

        fetcher.fetch(TOP_OVERALL);

    }


    /**
     * Works like loadOverallScores but for the daily endpoint, writing into the views whose ids
     * end in 2.
     */
    private void loadTodayScores(){


        progressDialog.show();
        final JsonFetcher fetcher = new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onResponse(String response) {


                progressDialog.dismiss();
                try {
                    JSONObject result = new JSONObject(response);

                    ((TextView)findViewById(R.id.overallname2)).setText(result.getString("User ID"));
                    ((TextView)findViewById(R.id.overallpoint2)).setText(result.getString("Final Point")+" Points");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
            }


        });

        fetcher.fetch(TOP_TODAY);

    }






    private void onNavigationClick(View view) {
        onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_welcome);


        //add toolbar and back button clickListener
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));


//ads
      
        adController = new AdController(this,interstitialAd);

        adButlerView = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);

        handler = new Handler();

        adController.showAds(adButlerView, adView);
        
        
        
        
        // Must be created before the two loads below, which call show() on it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \n Please be patient.");
        progressDialog.setCancelable(false);

        findViewById(R.id.startquiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(QuizWelcome.this, Quiz.class);
                // Counted toward the interstitial counter each time the quiz is started from here.
                AdConfig.interstitialCounter++;
                startActivity(intent);

            }
        });


        loadOverallScores();


        loadTodayScores();





    }

    @Override
    public void onPause() {
        handler.removeCallbacks(adRefresher);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Pairs with onPause: the refresher is posted on every resume and removed on every pause,
        // so only one chain of posts runs at a time.
        handler.postDelayed(adRefresher, 50000);
        super.onResume();
    }
}
