/*
 * Shows a paged list of events built from the same layout, endpoint and first-load and load-more
 * steps as Events_List, without an options menu. onCreate readies the ads, the Handler, an empty
 * events list and a non-cancelable progress dialog, then calls loadEvents. A successful first
 * response fills events through parseEvents and then builds the RecyclerView. Scrolling to the end
 * triggers the adapter's load-more listener. It shows a null placeholder row, waits 5000 ms,
 * removes the row and requests the page at the current offset.
 */
package com.brinelor.newcode.events.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import com.brinelor.New_brinelor.R;
import app.ads.AdController;
import com.brinelor.newcode.events.adapter.EventAdapter;
import app.adapter.LoadMoreListener;
import com.brinelor.newcode.events.model.Event;
import app.core.modules.network.JsonFetchListener;
import app.core.modules.network.JsonFetcher;
import com.brinelor.utils.ApiConfig;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Events_Search extends AppCompatActivity {
    AdController adManager;
    private ImageView adImage;
    private InterstitialAd interstitialAd;
    AdView adView;
    /**
     * Source of the path segment used by both request URLs here.
     */
    ApiConfig apiConfig;
    protected Handler handler;
    ProgressDialog progressDialog;
    private EventAdapter eventAdapter;
    private RecyclerView recyclerView;
    /**
     * The list passed to EventAdapter and edited in place by the load-more code; its last entry is
     * null only while a page is pending.
     */
    private List<Event> events;
    /**
     * This is the query offset sent with each load-more request. It starts at 10 and grows by 10.
     */
    private int offset = 10;


    @Override
    public void onPause() {
        // Cancels the pending banner refresh so none runs while the screen is hidden.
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
        // The Handler exists by now because onCreate runs before onResume.
        handler.postDelayed(adRefreshTask, 50000);
        super.onResume();
    }

    /**
     * A blocking dialog that only OK closes; the load-more error path uses it, so rows already
     * loaded remain.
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
     * A missing key or a non-object element throws for that element only; the exception is printed
     * and the loop goes on, so one bad event does not stop the rest.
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
     * Shows the progress dialog, then fetches the first page with no offset; Retry on the error
     * dialog calls this method again, which shows the progress dialog anew.
     */
    private void loadEvents(){
        progressDialog.show();
        JsonFetcher jsonFetcher = new JsonFetcher(this, new JsonFetchListener() {
            @Override
            public void onError(VolleyError error) {
                progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(Events_Search.this);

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

                    // Without an "article" key, the catch prints the error; no list is built and
                    // no message appears.
                    JSONArray eventArray = object.getJSONArray("article");
                    parseEvents(eventArray);
                    // Builds the adapter only now, after events holds the first page.
                    setupRecyclerView(events);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // This base URL is shared with load-more, which appends "?offset=".
        String eURL = "https://events.app.example/api/events/"+apiConfig.getPath();
        jsonFetcher.fetch(eURL);

    }

    private void onNavigateBack(View v) {
        onBackPressed();
    }

    private void setupRecyclerView(List<Event> eventsList){
        // Declares that item changes do not resize the RecyclerView, so row inserts and removals
        // avoid a full relayout.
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
                // The placeholder is the last item, at index size-1; with 10 events, it is at 10.
                eventAdapter.notifyItemInserted(events.size() - 1);
                // Runs on the main thread after 5000 ms, the same thread the adapter is used on.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        events.remove(events.size() - 1);
                        // After removal, size equals the placeholder's old index, so
                        // notifyItemRemoved(events.size()) names the row just removed: 10 events,
                        // null at 10, size back to 10.
                        eventAdapter.notifyItemRemoved(events.size());
                        JsonFetcher jsonFetcher = new JsonFetcher(Events_Search.this, new JsonFetchListener() {
                            @Override
                            public void onError(VolleyError error) {
                                progressDialog.dismiss();
                                // offset is untouched on failure, so the next load-more requests
                                // the same page.
                                eventAdapter.setLoaded();
                                showError("Connection Error. Please check Your Network Connection");
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    progressDialog.dismiss();
                                    JSONObject object = new JSONObject(response);

                                    JSONArray eventArray = object.getJSONArray("article");

                                    // Each added event gets its own notifyItemInserted at size-1;
                                    // skipped elements get none.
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

                                    // Reached only if "article" exists; otherwise the outer catch
                                    // skips setLoaded and leaves offset as it was.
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

        // Must exist before onResume posts the ad refresh and before any load-more delay;
        // onDestroy clears everything posted to it.
        handler = new Handler();

        adManager.showAds(adImage, adView);

        // Created before loadEvents so parseEvents can append to it.
        events = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView_main);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("We are processing your request. \nPlease be patient.");
        // The dialog stays up until the response or error handler in loadEvents dismisses it.
        progressDialog.setCancelable(false);

        loadEvents();
    }

    // Refreshes the banner ad every 50 seconds
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {

            adManager.showAdButlerBanner(adImage, adView);
            // Posting this same Runnable again continues the cycle; removeCallbacks in onPause
            // matches it by identity.
            handler.postDelayed(this, 50000);
        }
    };
}
