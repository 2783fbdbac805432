/*
 * Shows a live chat room stored in the Firebase Realtime Database under the static chatRoomPath,
 * and lets the signed-in user post to it. onCreate sets up the toolbar, the ads, the send button
 * and a FirebaseListAdapter on that same path. Because of this, a sent message reaches the list
 * through the database listener rather than being added locally. chatRoomPath is read in onCreate
 * and again on every send, so it must hold the room's path by then. onResume starts a banner
 * refresh loop, onPause cancels it, and onDestroy releases the adapter.
 */
package com.brinelor.newcode.forum.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ads.AdConfig;
import app.ads.AdController;

import app.core.features.forum.model.ChatMessage;
import com.firebase.ui.database.FirebaseListAdapter;

import com.brinelor.New_brinelor.R;
import com.brinelor.utils.UserSession;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.FirebaseDatabase;

public class Forum_Chat extends AppCompatActivity {
    protected Handler refreshHandler;
    AdView adView;
    AdController adLoader;
    private InterstitialAd interstitialAd;
    private ImageView adButlerImage;
    public static String chatRoomPath;
    private FirebaseListAdapter<ChatMessage> adapter;
    /**
     * Re-posts itself after each run, so the single post in onResume turns into a banner refresh
     * every 50,000 ms (50 s) until onPause removes the callback.
     */
    private Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            adLoader.showAdButlerBanner(adButlerImage, adView);
            refreshHandler.postDelayed(this, 50000);
        }
    };

    /**
     * Fills one layout_chat row with text, sender name and time; populateView calls it after it
     * has chosen the row's background colour.
     */
    private void bindMessageView(View view, ChatMessage chatModel) {
        TextView messageText = view.findViewById(R.id.message_text);
        TextView messageUser = view.findViewById(R.id.message_user);
        TextView messageTime = view.findViewById(R.id.message_time);

        messageText.setText(chatModel.getMessage());
        messageUser.setText(chatModel.getUserName());

        // Formats the stored time as day-month-year followed by 24-hour time with seconds in
        // parentheses.
        messageTime.setText(DateFormat.format("dd-MM-yyyy (HH:mm:ss)", chatModel.getTime()));
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_chat);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
        refreshHandler = new Handler();

        adLoader = new AdController(this, interstitialAd);
        adButlerImage = findViewById(R.id.adbutler);
        adView = findViewById(R.id.admodView);
        refreshHandler = new Handler();
        adLoader.showAds(adButlerImage, adView);

        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Counts every tap of the send button in the static AdConfig counter, even when
                // the input turns out to be empty.
                AdConfig.interstitialCounter++;

                EditText input = findViewById(R.id.input);

                // Input that is blank or whitespace-only gets a toast and no write; when a message
                // is sent, the untrimmed text is stored.
                if (input.getText().toString().trim().isEmpty()) {
                    Toast.makeText(Forum_Chat.this, "Enter a message", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // push() creates a fresh child key under the room, so each send adds a new
                    // record instead of overwriting one. The sender's name and id come from
                    // UserSession.current.
                    FirebaseDatabase.getInstance()
                            .getReference(chatRoomPath)
                            .push()
                            .setValue(new ChatMessage(input.getText().toString(),
                                    UserSession.current.getName(), UserSession.current.getId())
                            );

                    // Clears the field as soon as the write is issued, without waiting for the
                    // database to confirm it.
                    input.setText("");
                }
            }
        });

        ListView listOfMessages = findViewById(R.id.list_of_messages);
        // The adapter listens on the room path and rebuilds rows as children are added or changed,
        // so messages from this device and from others arrive the same way.
        adapter = new FirebaseListAdapter<ChatMessage>(this, ChatMessage.class,
                R.layout.layout_chat, FirebaseDatabase.getInstance().getReference(chatRoomPath)) {
            @Override
            protected void populateView(View v, ChatMessage model, int position) {
                // A row whose userId matches the current user's id, ignoring case, gets the
                // mymessage colour; every other row gets othermessage. Both branches set a colour
                // so a recycled row never keeps the previous message's background.
                if (UserSession.current.getId().equalsIgnoreCase(model.getUserId())) {
                    v.findViewById(R.id.chat_layout).setBackgroundColor(getResources().getColor(R.color.mymessage));
                } else {
                    v.findViewById(R.id.chat_layout).setBackgroundColor(getResources().getColor(R.color.othermessage));
                }
                bindMessageView(v, model);
            }
        };
        listOfMessages.setAdapter(adapter);
    }

    @Override
    public void onPause() {
        // Stop handler when activity not visible
        refreshHandler.removeCallbacks(adRefreshTask);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the list from following the room once the screen is gone.
        adapter.cleanup();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The first refresh comes 50 s after resuming; showAds in onCreate handles the initial ad
        // display.
        refreshHandler.postDelayed(adRefreshTask, 50 * 1000);
        super.onResume();
    }

}
