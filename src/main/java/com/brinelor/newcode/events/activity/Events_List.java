/*
 * Lists events fetched as JSON from the events API, pages in more as the user scrolls, and offers
 * a search box that opens Events_Search. onCreate prepares the ads, the Handler, an empty events
 * list and a blocking progress dialog, then calls loadEvents. Its response fills the list through
 * parseEvents, and only then is the RecyclerView with its adapter built. The adapter's load-more
 * callback appends a null placeholder row, waits 5000 ms on the Handler, removes the row and
 * fetches the next page at the current offset. The first page is fetched without an offset, and
 * the load-more code edits events in place, telling the adapter through notify calls.
 */
package com.brinelor.newcode.events.activity;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.brinelor.New_brinelor.R;
import app.ads.AdController;
import com.brinelor.newcode.articles.activity.Article_Search;
import com.brinelor.newcode.events.adapter.EventAdapter;
import app.adapter.LoadMoreListener;
import com.brinelor.newcode.events.model.Event;
import app.core.modules.network.JsonFetchListener;
import app.core.modules.network.JsonFetcher;
import com.brinelor.utils.ApiConfig;
import com.brinelor.utils.UserSession;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Events_List extends AppCompatActivity {
    AdController adManager;
    private ImageView adImage;
    private InterstitialAd interstitialAd;
    AdView adView;
    /**
     * Supplies the path appended to both the first-page and the load-more URLs.
     */
    ApiConfig apiConfig;
    protected Handler handler;
    ProgressDialog progressDialog;
    SearchView searchView;
    private EventAdapter eventAdapter;
    private RecyclerView recyclerView;
    /**
     * Created empty in onCreate and appended to by every load; during a load-more its last item is
     * briefly null.
     */
    private List<Event> events;
    /**
     * This is the query offset sent with each load-more request. It starts at 10 and grows by 10.
     */
    private int offset = 10;


    @Override
    public void onPause() {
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
        handler.postDelayed(adRefreshTask, 50000);
        super.onResume();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // Bitwise OR combines both flags: the search item shows in the bar when there is room, and
        // its SearchView collapses to an icon until opened.
        menu.findItem(R.id.menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        // The cast holds only while menu_search declares an androidx SearchView as its action
        // view.
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();

        searchView.setOnQueryTextListener(queryListener);

        return super.onCreateOptionsMenu(menu);
    }

    SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            // Returns false so typing gets the default handling; nothing is searched until submit.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            // Only spaces are encoded, so "jazz night" becomes "jazz%20night" while other reserved
            // characters pass through as typed.
            UserSession.searchTerm =s.replace(" ","%20");
            // Both values travel through static fields rather than Intent extras, so they stay set
            // after this activity is gone.
            Article_Search.searchQuery =  Events_List.this.getString(R.string.search);
            Intent intent = new Intent(Events_List.this, Events_Search.class);
            startActivity(intent);
            // Returning true marks the submit as handled by this listener.
            return true;
        }
    };

    /**
     * Non-cancelable, so only OK closes it; load-more failures use it, and the rows already shown
     * stay in the list.
     */
    private void showError(String error) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setCancelable(false);
        builder.setMessage(error);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * Each element must carry all seven string keys; a missing key or a non-object element throws
     * JSONException for that element alone, which is printed and skipped so later events still
     * load. The constructor receives date before time.
     */
    private void parseEvents(JSONArray array){
        for(int i = 0; i<array.length(); i++){
            try {
                JSONObject eventObject = array.getJSONObject(i);
                Event event = new Event(
                        eventObject.getString("title"),
                        eventObject.getString("lecturer"),
                        eventObject.getString("date"),
                        eventObject.getString("time"),
                        eventObject.getString("venue"),
                        eventObject.getString("image"),
                        eventObject.getString("description")
                );


                events.add(event);

            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the first page with no offset behind the blocking progress dialog. Success builds
     * the list; failure offers Retry, which calls loadEvents again and can repeat for as long as
     * requests fail.
     */
    private void loadEvents(){
        progressDialog.show();
        JsonFetcher jsonFetcher = new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(Events_List.this);

// Set the alert dialog title
                builder.setTitle(R.string.app_name);

// Display a message on alert dialog
                builder.setMessage("Connection Error. Please check Your Network Connection");

// Set the alert dialog icon
                builder.setIcon(R.drawable.alert);

                // Make the dialog non-cancelable and retry loading on click
                builder.setCancelable(false);
                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        loadEvents();
                    }
                });

                builder.show();

            }

            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    JSONObject object = new JSONObject(response);

                    // Events come under the key "article"; a response without it throws, the
                    // exception is printed, and the screen is left with no list and no message.
                    JSONArray eventArray = object.getJSONArray("article");
                    parseEvents(eventArray);
                    // Passes the events field itself, so inside setupRecyclerView eventsList and
                    // events name the same list.
                    setupRecyclerView(events);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The first page has no offset; load-more requests add "?offset=" to this same base.
        String eURL = "https://events.app.example/api/events/"+apiConfig.getPath();
        jsonFetcher.fetch(eURL);

    }

    private void onNavigateBack(View v) {
        onBackPressed();
    }

    /**
     * Builds a fresh adapter over eventsList and registers the load-more listener on it; this runs
     * only after a successful first response.
     */
    private void setupRecyclerView(List<Event> eventsList){
        // Tells RecyclerView that item changes do not resize the view itself, so inserts and
        // removals skip a full relayout.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        eventAdapter = new EventAdapter(eventsList, recyclerView, this);
        recyclerView.setAdapter(eventAdapter);

        eventAdapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null item shows the loading row while the next page is fetched
                events.add(null);
                // After the add, the placeholder sits at size-1; with 10 events loaded, it is item
                // 10.
                eventAdapter.notifyItemInserted(events.size() - 1);
                // Runs on the main thread after 5000 ms, so the list edits inside happen on the
                // same thread the adapter uses.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the placeholder before new rows arrive. Afterwards size equals
                        // its old index: with 10 events, the null was at 10, so
                        // notifyItemRemoved(events.size()) reports 10.
                        events.remove(events.size() - 1);
                        eventAdapter.notifyItemRemoved(events.size());
                        JsonFetcher jsonFetcher = new JsonFetcher(Events_List.this, new JsonFetchListener() {
                            @Override
                            public void onError(VolleyError error) {
                                progressDialog.dismiss();
                                // setLoaded runs on failure as well as on success, while offset is
                                // left unchanged, so the next load-more asks for the same page
                                // again.
                                eventAdapter.setLoaded();
                                showError("Connection Error. Please check Your Network Connection");
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    progressDialog.dismiss();
                                    JSONObject object = new JSONObject(response);

                                    JSONArray eventArray = object.getJSONArray("article");

                                    // Each event is notified as it is added, at index size-1; a
                                    // malformed element is printed and skipped with no notify.
                                    for(int i = 0; i<eventArray.length(); i++){
                                        try {
                                            JSONObject eventObject = eventArray.getJSONObject(i);
                                            Event event = new Event(
                                                    eventObject.getString("title"),
                                                    eventObject.getString("lecturer"),
                                                    eventObject.getString("date"),
                                                    eventObject.getString("time"),
                                                    eventObject.getString("venue"),
                                                    eventObject.getString("image"),
                                                    eventObject.getString("description")
                                            );


                                            events.add(event);

                                            eventAdapter.notifyItemInserted(events.size() - 1);

                                        }catch (JSONException e){
                                            e.printStackTrace();
                                        }
                                    }

                                    // Reached only when the article array was present; without it,
                                    // the outer catch skips both setLoaded and the offset step.
                                    eventAdapter.setLoaded();
                                    offset = offset + 10;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });


                        // The first load-more request ends in "?offset=10", the next in "?offset=20".
                        String eventsUrl = "https://events.app.example/api/events/"+apiConfig.getPath()+"?offset="+ String.valueOf(offset);
                        jsonFetcher.fetch(eventsUrl);

                    }
                }, 5000);
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);
        Toolbar coolToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(coolToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coolToolbar.setNavigationOnClickListener(v -> onNavigateBack(v));

        adManager = new AdController(this, interstitialAd);
        apiConfig = new ApiConfig(this);
        adImage = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);

        // Made before anything posts to it: the ad refresh from onResume and every load-more delay
        // use this one Handler, which onDestroy clears.
        handler = new Handler();

        adManager.showAds(adImage, adView);
        // Must exist before loadEvents, whose response appends to it through parseEvents.
        events = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView_main);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \nPlease be patient.");
        // Non-cancelable, so the screen stays blocked until the response or error handler in
        // loadEvents dismisses it.
        progressDialog.setCancelable(false);

        loadEvents();
    }

    // Refreshes the banner ad every 50 seconds
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {

            adManager.showAdButlerBanner(adImage, adView);
            // Re-posting this same Runnable keeps the cycle going; removeCallbacks in onPause
            // finds it by identity.
            handler.postDelayed(this, 50000);
        }
    };
}
