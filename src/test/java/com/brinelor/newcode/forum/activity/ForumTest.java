/*
 * Covers the forum web page and the chat room. The page test stores an id through ApiConfig and
 * waits for the WebView to load an address ending in that id. The chat tests point the static
 * Forum_Chat.chatRoomPath at a new FirebaseDatabase room and set UserSession.current as the
 * sender. They then check sending, the refusal of blank text, the row colours, and that a
 * destroyed chat stops reacting to the room.
 */
package com.brinelor.newcode.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import app.core.features.forum.model.ChatMessage;

import com.brinelor.New_brinelor.R;
import com.brinelor.New_brinelor.ScreenTestBase;
import com.brinelor.utils.ApiConfig;
import com.brinelor.utils.UserSession;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ForumTest extends ScreenTestBase {

    @Test
    public void forumPageLoadsTheUsersAddress() {
        new ApiConfig(RuntimeEnvironment.getApplication()).setId("amina");
        Forum_List forum = start(Forum_List.class);
        WebView web = forum.findViewById(R.id.webView);
        waitFor(() -> "https://forum.example/u/amina".equals(shadowOf(web).getLastLoadedUrl()));
    }

    /**
     * Reads the fill colour of a row's chat_layout. The background must be a ColorDrawable, or the
     * cast throws.
     */
    private static int colour(View row) {
        return ((ColorDrawable) row.findViewById(R.id.chat_layout).getBackground()).getColor();
    }

    @Test
    public void chatShowsOwnAndOthersMessagesAndRefusesBlankOnes() {
        UserSession.current = new UserSession.User("u1", "Amina", "amina");
        // The nanoTime suffix gives every test its own room, so messages pushed by another test
        // don't show up here.
        Forum_Chat.chatRoomPath = "rooms/r" + System.nanoTime();
        // One message from user u2 is pushed before the screen starts, so the list opens with one
        // row; text made only of spaces is then refused with a toast and nothing is added.
        FirebaseDatabase.getInstance().getReference(Forum_Chat.chatRoomPath).push().setValue(new ChatMessage("Hello", "Bilal", "u2"));
        Forum_Chat chat = start(Forum_Chat.class);
        ListView list = chat.findViewById(R.id.list_of_messages);
        EditText input = chat.findViewById(R.id.input);

        input.setText("   ");
        chat.findViewById(R.id.fab).performClick();
        assertEquals("Enter a message", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());

        input.setText("Hi all");
        chat.findViewById(R.id.fab).performClick();
        // Sending clears the input. Row 0 is the earlier message from u2 and row 1 the new one
        // from the current user, and the two get the othermessage and mymessage colours.
        assertEquals("", input.getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        View other = list.getAdapter().getView(0, null, list);
        View own = list.getAdapter().getView(1, null, list);
        assertEquals("Bilal", text(other, R.id.message_user));
        assertEquals("Hi all", text(own, R.id.message_text));
        assertEquals("Amina", text(own, R.id.message_user));
        assertTrue(text(own, R.id.message_time).matches("\\d\\d-\\d\\d-\\d{4} \\(\\d\\d:\\d\\d:\\d\\d\\)"));
        assertEquals(chat.getColor(R.color.othermessage), colour(other));
        assertEquals(chat.getColor(R.color.mymessage), colour(own));
    }

    @Test
    public void aClosedChatNoLongerFollowsTheRoom() {
        UserSession.current = new UserSession.User("u1", "Amina", "amina");
        Forum_Chat.chatRoomPath = "rooms/r" + System.nanoTime();
        ActivityController<Forum_Chat> chat = Robolectric.buildActivity(Forum_Chat.class).setup();
        // A one-element array lets the anonymous observer count changes, since a captured local
        // must be effectively final.
        int[] changes = {0};
        ((ListView) chat.get().findViewById(R.id.list_of_messages)).getAdapter().registerDataSetObserver(
                new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        changes[0]++;
                    }
                });
        // After destroy, a message pushed to the room must not reach the adapter, so the count
        // stays 0.
        chat.pause().stop().destroy();
        FirebaseDatabase.getInstance().getReference(Forum_Chat.chatRoomPath).push().setValue(new ChatMessage("Later", "Bilal", "u2"));
        assertEquals(0, changes[0]);
    }
}
