/*
 * Loads one book from the library API and shows its title, author, body text and cover image. The
 * screen also has a share action and a button that opens the reader. onCreate sets up the toolbar,
 * the ads and the ApiConfig that supplies the API key, then calls loadBook. The fetch callback
 * passes the elibraryAPI array to parseBookJson, which fills the instance fields and then calls
 * showBookInfo to put them on screen. A Handler reposts adRefreshTask every 50 seconds between
 * onResume and onPause to redraw the banner ad.
 */
package com.brinelor.newcode.books.activity;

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
import androidx.appcompat.widget.Toolbar;

import app.ads.AdController;
import app.core.modules.network.JsonFetchListener;
import app.core.modules.network.JsonFetcher;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelor.New_brinelor.R;
import com.brinelor.utils.ApiConfig;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookDetails extends AppCompatActivity {

    /**
     * loadBook appends this to the request URL, so it must hold the wanted book's id before this
     * activity is created.
     */
    public static String bookId;
    /**
     * Public and static, so it can be reached outside this instance; parseBookJson overwrites it
     * with the "book" value of each entry it reads.
     */
    public static String bookFile;
    /**
     * Only parseBookJson fills these, so they stay null until a response has been parsed.
     */
    String title, author, body, imageUrl;

    ApiConfig prefs;

    AdController adManager;
    private InterstitialAd interstitialAd;
    private ImageView adButlerImage;
    AdView adView;
    protected Handler handler;
    /**
     * Redraws the banner, then schedules itself again 50,000 ms (50 s) later, so it keeps
     * repeating until onPause removes it from the handler.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            adManager.showAdButlerBanner(adButlerImage, adView);
            handler.postDelayed(this, 50_000);
        }
    };

    /**
     * Copies the parsed fields into the layout's views. Glide loads the cover from imageUrl
     * asynchronously, and DiskCacheStrategy.ALL keeps it in the disk cache, so a reopened book can
     * be shown without downloading the image again.
     */
    private void showBookInfo() {
        TextView bookTitle = findViewById(R.id.title);
        TextView bookAuthor = findViewById(R.id.author);
        TextView bookBody = findViewById(R.id.message);
        bookTitle.setText(title);
        bookAuthor.setText(author);
        ImageView bookImage = findViewById(R.id.image);
        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(bookImage);
        bookBody.setText(body);
    }

    private ProgressDialog progressDialog;

    /**
     * Shows a progress dialog that cannot be cancelled, then requests elibrarypdf/<key>/<bookId>.
     * Both callbacks dismiss the dialog. On error, a non-cancelable alert appears whose only
     * button calls loadBook again, which opens a fresh progress dialog.
     */
    private void loadBook() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \nPlease be patient.");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onError(VolleyError volleyError) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(BookDetails.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Connection Error. Please check Your Network Connection");
                builder.setIcon(R.drawable.alert);
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                loadBook();
                            }
                        });
                builder.show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is dismissed before parsing, so it closes even when the JSON
                    // below throws; in that case the exception is only printed and the views stay
                    // empty.
                    progressDialog.dismiss();

                    // Parsing json
                    JSONObject obj = new JSONObject(response);
                    JSONArray libraryArray;
                    libraryArray = obj.getJSONArray("elibraryAPI");
                    parseBookJson(libraryArray);
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            }
        }).fetch("https://library.example/api/elibrarypdf/" + prefs.getApiKey() + "/" + bookId);
    }

    /**
     * The view argument is ignored, so the toolbar's up arrow behaves like the back key.
     */
    private void navigateBack(View view) {
        onBackPressed();
    }

    /**
     * Every element overwrites the same fields, so with several entries the last one wins. An
     * entry missing a key throws partway through, and the fields already read from it stay set.
     * showBookInfo runs after the loop even when the array is empty.
     */
    private void parseBookJson(final JSONArray libraryArray) {

        for (int i = 0; i < libraryArray.length(); i++) {
            try {

                JSONObject obj = libraryArray.getJSONObject(i);
                title = obj.getString("book_title");
                author = obj.getString("book_author");
                body = obj.getString("book_body");
                imageUrl = obj.getString("book_image_thumb");
                bookFile = obj.getString("book");

            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
        showBookInfo();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_details);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> navigateBack(view));

        // Ads init
        adManager = new AdController(this, interstitialAd);
        // Must be created before loadBook runs, because loadBook reads the API key from it to
        // build the URL.
        prefs = new ApiConfig(this);
        adButlerImage = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);
        // Created here so that onResume, which runs after onCreate, has a handler to post
        // adRefreshTask on.
        handler = new Handler();
        adManager.showAds(adButlerImage, adView);

        //Loading data
        loadBook();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; any other item falls through to the superclass.
        switch (item.getItemId()) {

            case R.id.share:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_song));
                // The shared text contains the loaded title and a store link built from this app's
                // package name.
                intent.putExtra(Intent.EXTRA_TEXT, "I am reading  - " + title + "\n\nvia " + getResources().getString(R.string.app_name) + " - http://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(intent, "share Books"));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Stops the ad refresh while the screen is hidden; onResume posts it again, so each
        // visible period has one pending run.
        handler.removeCallbacks(adRefreshTask);
        super.onPause();
    }

    //start handler as activity become visible
    @Override
    protected void onResume() {
        // The first refresh comes 50 s after the screen becomes visible, not immediately.
        handler.postDelayed(adRefreshTask, 50_000);
        super.onResume();
    }

    /**
     * Takes a View so it can serve as a click handler; the intent it starts carries no extras.
     */
    public void read(View view) {
        Intent intent = new Intent(this, ReadBook.class);
        startActivity(intent);
    }


}
