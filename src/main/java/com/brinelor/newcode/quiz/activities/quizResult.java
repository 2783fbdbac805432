/*
 * Shows the end-of-quiz summary. bindResults writes the current username and the correct, wrong
 * and point totals that Quiz accumulates in this class's static fields, then wires the share,
 * play-again and home buttons. The screen also fetches the overall top scorer and shows the name
 * and points when the JSON parses. The share button builds a plain-text ACTION_SEND intent
 * containing the point total and a store link built from the package name.
 */
package com.brinelor.newcode.quiz.activities;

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

import com.brinelor.New_brinelor.MainActivity;
import com.brinelor.New_brinelor.R;
import com.brinelor.utils.UserSession;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

public class quizResult extends AppCompatActivity {

    private static final String TOP_OVERALL = "https://api.example/app/top_overall.php";

    //result scores
    public static int correctCount;
    /**
     * Static, so they outlast any single activity instance: Quiz increments them while answering
     * and this screen reads them. They start at 0, and each correct answer adds 1 to correctCount
     * and 10 to totalPoints.
     */
    public static int wrongCount;
    public static int totalPoints;
    AdController adController;
    AdView adView;
    private InterstitialAd interstitialAd;//interstitial
    protected Handler handler;
    private ImageView adButlerView;
    private Runnable adRefresher = new Runnable() {
        @Override
        public void run() {
            adController.showAdButlerBanner(adButlerView, adView);
            handler.postDelayed(this, 50000);
        }
    };


    /**
     * Shows no progress dialog and ignores network errors, so on failure the top-scorer views keep
     * their layout text.
     */
    private void loadOverallScores() {


        final JsonFetcher fetcher = new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onResponse(String response) {


                try {
                    JSONObject result = new JSONObject(response);

                    ((TextView) findViewById(R.id.overallname)).setText(result.getString("User ID"));
                    ((TextView) findViewById(R.id.overallpoint)).setText(result.getString("Final Point") + " Points");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(VolleyError error) {
            }

        });

        fetcher.fetch(TOP_OVERALL);

    }


    private void onNavigationClick(View view) {
        onBackPressed();
    }


    /**
     * Runs once from onCreate, so the values shown are the totals at the moment this screen
     * opened. After 3 correct and 2 wrong answers it shows 3, 2 and 30 points.
     */
    private void bindResults() {

        ((TextView) findViewById(R.id.username)).setText(UserSession.current.getUsername());


        ((TextView) findViewById(R.id.correctAnswers)).setText(String.valueOf(correctCount));

        ((TextView) findViewById(R.id.wrongAnswers)).setText(String.valueOf(wrongCount));

        ((TextView) findViewById(R.id.totalPoint)).setText(String.valueOf(totalPoints));


        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each button here increments AdConfig.interstitialCounter before navigating.
                AdConfig.interstitialCounter++;

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.app_name));
                // The message text embeds totalPoints and a store link formed from this app's
                // package name.
                sendIntent
                        .putExtra(Intent.EXTRA_TEXT,
                                "i just score  - " + totalPoints
                                        + "point\n\nvia " + getResources().getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id="
                                        + getPackageName());
                // Wrapped in a chooser titled with the app name, so the user picks the sharing app
                // each time.
                startActivity(Intent.createChooser(sendIntent, getResources()
                        .getString(R.string.app_name)));
            }
        });

        // Starts a new Quiz; the static totals carry over, so the next round adds to them.
        findViewById(R.id.quiz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdConfig.interstitialCounter++;
                Intent intent = new Intent(quizResult.this, Quiz.class);
                startActivity(intent);

            }
        });


        findViewById(R.id.home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AdConfig.interstitialCounter++;
                Intent intent = new Intent(quizResult.this, MainActivity.class);
                startActivity(intent);

            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result);


        //add toolbar and back button clickListener
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));

//ads

        adController = new AdController(this, interstitialAd);

        adButlerView = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);

        handler = new Handler();

        adController.showAds(adButlerView, adView);


        // Results are bound before the leaderboard request, so the user's own totals show without
        // waiting for the network.
        bindResults();


        loadOverallScores();


    }

    @Override
    public void onPause() {
        handler.removeCallbacks(adRefresher);
        super.onPause();
    }

    @Override
    protected void onResume() {
        handler.postDelayed(adRefresher, 50000);
        super.onResume();
    }
}
