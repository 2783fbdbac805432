/*
 * Lists the books in the category given by the static categoryId, page by page, and offers a
 * search box that hands its query to Books_Search. onCreate sets up the ads, prefs and the list
 * view, then loadBooks fetches the first page with no offset. A non-empty result is parsed into
 * books and bound through setupRecyclerView, while an empty one hides the list. On load-more, a
 * null placeholder row is shown for 5 seconds and then replaced by the page fetched at pageOffset.
 * The banner ad refreshes every 50 seconds while the screen is visible, and onDestroy clears
 * everything left on the handler.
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
import androidx.appcompat.widget.SearchView;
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

public class Books_list extends AppCompatActivity {

    /**
     * Appended to every request path, so it must be set before this activity starts.
     */
    public static String categoryId;

    /**
     * The adapter is handed this same list, so the appends and removals in the load-more code,
     * each followed by a notify call, are what the adapter shows.
     */
    List<Book> books = new ArrayList<>();
    RecyclerView recyclerView;
    SearchView searchView;
    BookAdapter bookAdapter;
    ProgressDialog progressDialog;
    AdController adManager;
    private InterstitialAd interstitialAd;
    private ImageView adButlerImage;
    AdView adView;
    ApiConfig prefs;
    protected Handler handler;
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            adManager.showAdButlerBanner(adButlerImage, adView);
            handler.postDelayed(this, 50_000);
        }
    };

    private LinearLayoutManager layoutManager;
    /**
     * Offset for the next load-more request. The first request has no offset parameter, so this
     * starts at 10 and grows by 10 for each parsed page: 10, 20, 30.
     */
    private int pageOffset = 10;


    /**
     * Shows a progress dialog that cannot be cancelled and requests elibrary/<key>/<categoryId>.
     * On error, a non-cancelable alert's Retry button calls this method again.
     */
    private void loadBooks() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \nPlease be patient.");
        progressDialog.setCancelable(false);
        progressDialog.show();
        new JsonFetcher(this, new JsonFetchListener() {

            @Override
            public void onError(VolleyError volleyError) {
                // Showing error message if something goes wrong.
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(Books_list.this);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Connection Error. Please check Your Network Connection");
                builder.setIcon(R.drawable.alert);
                builder.setCancelable(false);
                builder.setPositiveButton(
                        "Retry",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                loadBooks();
                            }
                        });
                builder.show();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing, so the dialog closes even if the JSON throws; the
                    // exception is then only printed.
                    progressDialog.dismiss();
                    JSONObject obj = new JSONObject(response);
                    JSONArray libraryArray = obj.getJSONArray("elibraryAPI");

                    // With no books, only the list is hidden and noContent stays as the layout
                    // sets it. With books, noContent is hidden and the list is built.
                    if (libraryArray.length() == 0) {
                        // no content
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        // we have content
                        TextView nocontent = findViewById(R.id.noContent);
                        nocontent.setVisibility(View.GONE);

                        // An element missing any key has its exception printed and is skipped; the
                        // other elements still go in.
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

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                        // The adapter is created after the loop, so the first page needs no notify
                        // calls.
                        setupRecyclerView(books);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).fetch("https://library.example/api/elibrary/" + prefs.getApiKey() + "/" + categoryId);
    }

    private void navigateBack(View view) {
        onBackPressed();
    }

    /**
     * Builds the layout manager and the adapter, then attaches the load-more listener. loadBooks
     * calls this only after a non-empty first page.
     */
    private void setupRecyclerView(List<Book> itemList) {

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        bookAdapter = new BookAdapter(itemList, recyclerView, this);
        recyclerView.setAdapter(bookAdapter);

        // load more results
        bookAdapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {

                // null placeholder item while the next page loads
                books.add(null);
                // Announces the null row at its new last index; with 10 books loaded, that is
                // index 10 and the size becomes 11.
                bookAdapter.notifyItemInserted(books.size() - 1);

                // wait before fetching the next page
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Remove placeholder item
                        books.remove(books.size() - 1);
                        // After the removal, the size equals the index of the removed row: 11
                        // drops back to 10, so index 10 is reported, and the adapter matches the
                        // list again.
                        bookAdapter.notifyItemRemoved(books.size());

                        // The next page comes from the same category path, with ?offset= set to
                        // pageOffset.
                        new JsonFetcher(Books_list.this, new JsonFetchListener() {

                            @Override
                            public void onError(VolleyError volleyError) {
                                // Called on the error path as well as after a parsed page, so the
                                // adapter is told the request ended either way.
                                bookAdapter.setLoaded();
                                new AlertDialog.Builder(Books_list.this).setTitle(R.string.app_name)
                                        .setMessage("Connection Error. Please check Your Network Connection")
                                        .setPositiveButton("OK", null).show();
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
                                    // Runs once the whole page has been added. pageOffset advances
                                    // only after a parsed response, so after an error the next
                                    // load-more repeats the same offset.
                                    bookAdapter.setLoaded();
                                    //increment offset to get next 10 items
                                    pageOffset += 10;
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }

                            }
                        }).fetch("https://library.example/api/elibrary/" + prefs.getApiKey() + "/" + categoryId + "?offset=" + String.valueOf(pageOffset));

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
        // Must exist before loadBooks runs, because loadBooks reads the API key from it.
        prefs = new ApiConfig(this);
        adButlerImage = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);
        // Needed before onResume posts adRefreshTask and before any load-more posts its delayed
        // fetch.
        handler = new Handler();
        adManager.showAds(adButlerImage, adView);
        books = new ArrayList<>();

        // setup recycler view
        recyclerView = findViewById(R.id.recyclerView_main);
        handler = new Handler();
        loadBooks();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchContacts = menu.findItem(R.id.menu_search);
        // Shows the search icon in the bar when there is room and keeps the field collapsed until
        // it is tapped.
        searchContacts.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM|MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW) ;
        searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String text) {
                // Returning false leaves typing to the SearchView's default handling; nothing is
                // filtered here.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String text) {
                // Stored before the activity starts, because Books_Search reads this field when
                // onCreate builds its first request URL. Trimming keeps leading and trailing
                // spaces out of that URL.
                Books_Search.searchQuery = searchView.getQuery().toString().trim();

                //start search activity
                Intent intent = new Intent(Books_list.this, Books_Search.class);
                startActivity(intent);

                // Returning true marks the submit as handled, so the SearchView takes no default
                // action of its own.
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        // Removes only the ad refresh; a load-more fetch already waiting on the handler still runs
        // while the screen is paused.
        handler.removeCallbacks(adRefreshTask);
        super.onPause();
    }

    /**
     * Passing null to removeCallbacksAndMessages clears every runnable and message on this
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
