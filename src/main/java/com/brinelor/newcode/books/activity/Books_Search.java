/*
 * Runs a book search for the static searchQuery and shows the results in a paged list. onCreate
 * sets up the ads and the API key, then loadSearchResults fetches the first page at offset 0.
 * parseBooks turns the elibraryAPI array into Book objects in the shared books list, and
 * setupRecyclerView binds that list to a BookAdapter. When the adapter asks for more, a null
 * placeholder row is added; 5 seconds later it is removed and the page at pageOffset is fetched
 * and appended in place. The banner ad refreshes every 50 seconds while the screen is visible, and
 * onDestroy clears whatever is still pending on the handler.
 */
package com.brinelor.newcode.books.activity;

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

import app.ads.AdController;
import app.core.feature.books.adapter.BookAdapter;
import app.adapter.LoadMoreListener;
import app.core.feature.books.model.Book;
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

public class Books_Search extends AppCompatActivity {

    /**
     * Read each time a request URL is built, so it has to be set before this activity starts; it
     * is percent-encoded before it goes into the URL.
     */
    public static String searchQuery;
    /**
     * The adapter is given this same list object. Appends and removals made here, each followed by
     * a notify call, therefore show up without rebuilding the adapter.
     */
    List<Book> books = new ArrayList<>();
    RecyclerView recyclerView;
    BookAdapter bookAdapter;
    ProgressDialog progressDialog;
    AdController adManager;
    private InterstitialAd interstitialAd;
    private ImageView adButlerImage;
    AdView adView;
    ApiConfig prefs;
    /**
     * Offset for the next load-more request. It starts at 10 because the first request used offset
     * 0, and it grows by 10 after each parsed page, so later requests ask for 10, 20, 30.
     */
    private int pageOffset = 10;

    protected Handler handler;
    /**
     * Redraws the banner and reposts itself 50,000 ms later, so it keeps running until onPause
     * removes it.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            adManager.showAdButlerBanner(adButlerImage, adView);
            handler.postDelayed(this, 50_000);
        }
    };

    /**
     * Returns a builder that has not been shown yet: it is non-cancelable and has the title, icon
     * and message, but no buttons. Each caller attaches its own button and then calls show.
     */
    private AlertDialog.Builder createErrorDialog(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setMessage(errorMessage);
        builder.setIcon(R.drawable.alert);
        return builder;
    }

    /**
     * Appends one Book per element. An element missing any of the seven keys has its exception
     * printed and is skipped; the remaining elements still load.
     */
    private void parseBooks(final JSONArray libraryArray) {

        for (int i = 0; i < libraryArray.length(); i++) {
            try {

                JSONObject obj = libraryArray.getJSONObject(i);

                Book a = new Book(
                        obj.getString("book_id"),
                        obj.getString("book_title"),
                        obj.getString("book_author"),
                        obj.getString("book_body"),
                        obj.getString("book_cat"),
                        obj.getString("book_image_thumb"),
                        obj.getString("file"));

                books.add(a);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled and requests page one. On error it offers
     * Retry, which runs this method again with a new progress dialog.
     */
    private void loadSearchResults() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \nPlease be patient.");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The request path is elibrarysearch/<key>/<encoded query>?offset=0. Uri.encode stops
        // spaces and slashes in the query from splitting the path; for example, "sea fish" becomes
        // "sea%20fish".
        new JsonFetcher(this, new JsonFetchListener() {

            @Override
            public void onError(VolleyError volleyError) {
                // Showing error message if something goes wrong.
                progressDialog.dismiss();
                createErrorDialog("Connection Error. Please check Your Network Connection").setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        loadSearchResults();
                    }
                }).show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    JSONObject obj = new JSONObject(response);
                    JSONArray libraryArray = obj.getJSONArray("elibraryAPI");

                    // An empty first page means nothing matched; the dialog's Ok button closes the
                    // activity and returns to the previous screen.
                    if (libraryArray.length() == 0) {
                        // show error dialog
                        createErrorDialog("we don't have Article related to your search, you can try search for another things").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
                    } else {

                        parseBooks(libraryArray);
                    }
                    // Runs in both branches, so an empty result still gets an adapter bound to the
                    // empty list behind the dialog.
                    setupRecyclerView(books);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).fetch("https://library.example/api/elibrarysearch/" + prefs.getApiKey() + "/" + Uri.encode(searchQuery) + "?offset=" + String.valueOf(0));
    }


    private void navigateBack(View view) {
        onBackPressed();
    }

    /**
     * Builds a new linear layout manager and adapter on each call, then wires the load-more
     * listener so it works on the same books list.
     */
    private void setupRecyclerView(List<Book> itemList) {

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        bookAdapter = new BookAdapter(itemList, recyclerView, this);
        recyclerView.setAdapter(bookAdapter);

        // load more results
        bookAdapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {

                // null placeholder item while the next page loads
                books.add(null);
                // Announces the null row at its new last index. With 10 books loaded, the row sits
                // at index 10 and the size becomes 11.
                bookAdapter.notifyItemInserted(books.size() - 1);

                // wait before fetching the next page
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Remove placeholder item
                        books.remove(books.size() - 1);
                        // After the removal, the size equals the removed row's index: 11 drops
                        // back to 10, so index 10 is the one reported removed, and the adapter is
                        // back in step with the list.
                        bookAdapter.notifyItemRemoved(books.size());

                        // The next page comes from the same search path, with the current
                        // pageOffset as the offset.
                        new JsonFetcher(Books_Search.this, new JsonFetchListener() {

                            @Override
                            public void onError(VolleyError volleyError) {
                                // Also called on the error path, so the adapter is told the
                                // request ended whether or not a page arrived.
                                bookAdapter.setLoaded();
                                createErrorDialog("Connection Error. Please check Your Network Connection").setPositiveButton("OK", null).show();
                            }

                            @Override
                            public void onResponse(String response) {

                                try {
                                    // Parsing json
                                    JSONObject obj = new JSONObject(response);
                                    JSONArray libraryArray = obj.getJSONArray("elibraryAPI");

                                    for (int i = 0; i < libraryArray.length(); i++) {
                                        try {

                                            JSONObject obj2 = libraryArray.getJSONObject(i);

                                            Book a = new Book(
                                                    obj2.getString("book_id"),
                                                    obj2.getString("book_title"),
                                                    obj2.getString("book_author"),
                                                    obj2.getString("book_body"),
                                                    obj2.getString("book_cat"),
                                                    obj2.getString("book_image_thumb"),
                                                    obj2.getString("file"));

                                            books.add(a);
                                            // Each new book is reported at its own last index; for
                                            // example, the first item of the second page is
                                            // reported at 10, then the next at 11.
                                            bookAdapter.notifyItemInserted(books.size() - 1);

                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                        }
                                    }
                                    // Runs only after every item of the page has been added.
                                    // pageOffset advances only when the response parsed, so after
                                    // an error the next load-more asks for the same offset again.
                                    bookAdapter.setLoaded();
                                    //increment offset to get next 10 items
                                    pageOffset += 10;
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }

                            }
                        }).fetch("https://library.example/api/elibrarysearch/" + prefs.getApiKey() + "/" + Uri.encode(searchQuery) + "?offset=" + String.valueOf(pageOffset));

                    }
                }, 5000);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> navigateBack(view));

        // Ads init
        adManager = new AdController(this, interstitialAd);
        // Must exist before loadSearchResults runs, because it supplies the API key for the URL.
        prefs = new ApiConfig(this);
        adButlerImage = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);
        // Needed before onResume posts adRefreshTask and before any load-more posts its delayed
        // fetch.
        handler = new Handler();
        adManager.showAds(adButlerImage, adView);

        books = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView_main);
        handler = new Handler();
        loadSearchResults();
    }

    @Override
    public void onPause() {
        // Removes only the ad refresh; a load-more fetch already waiting on the handler still runs
        // while the screen is paused.
        handler.removeCallbacks(adRefreshTask);
        super.onPause();
    }

    /**
     * Passing null to removeCallbacksAndMessages clears every runnable and message queued on this
     * handler, including adRefreshTask.
     */
    @Override
    protected void onDestroy() {
        // Drops a load-more page still waiting for its delay, so it never runs on a closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //start handler as activity become visible
    @Override
    protected void onResume() {
        // The first refresh waits 50 s after the screen becomes visible; each onPause cancels it
        // again.
        handler.postDelayed(adRefreshTask, 50_000);
        super.onResume();
    }
}
