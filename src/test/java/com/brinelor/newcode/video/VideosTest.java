/*
 * Checks the video list, its search and the player screen. openList() reaches the list from the
 * drawer. Both lists are paged, and their rows open Playing_Video, whose player view reports which
 * key it plays. Two tests store a wrong api_key and wait for the connection-error dialog. One
 * replaces the served video list through WebServices.put.
 */
package com.brinelor.newcode.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VideoAdapter;

import com.brinelor.New_brinelor.MainActivity;
import com.brinelor.New_brinelor.R;
import com.brinelor.New_brinelor.ScreenTestBase;
import com.brinelor.newcode.video.activity.Playing_Video;
import com.brinelor.newcode.video.activity.Video_List;
import com.brinelor.newcode.video.activity.Video_Search;

import org.junit.Test;

import stubs.server.WebServices;

public class VideosTest extends ScreenTestBase {

    static Video_List openList() {
        MainActivity main = start(MainActivity.class);
        tapDrawerItem(main, R.id.nav_video);
        return next(main, Video_List.class);
    }

    @Test
    public void listPagesAndPlaysAVideo() {
        Video_List list = openList();
        RecyclerView rv = list(list);
        pageThrough(rv, 14, "Hope for Tomorrow");
        assertEquals(View.GONE, list.findViewById(R.id.nocontent).getVisibility());

        // Row 1, the second video, opens the player, and its title also goes into the action bar.
        rv.getChildAt(1).findViewById(R.id.layout).performClick();
        Playing_Video play = next(list, Playing_Video.class);
        waitFor(() -> text(play, R.id.youtube_player_view).equals("Playing Qw7rT1yU8iO"));
        assertEquals("The Meaning of Gratitude", play.getActionBar().getTitle());
        assertEquals("The Meaning of Gratitude", text(play, R.id.title));
        assertEquals("Dr. Amina Brinelor", text(play, R.id.author));
        assertEquals("Recorded talk: The Meaning of Gratitude, by Dr. Amina Brinelor.", text(play, R.id.description));
    }

    @Test
    public void searchShowsResultsAndTheirNextPage() {
        Video_List list = openList();
        search(list, " in ");

        Video_Search search = next(list, Video_Search.class);
        // The query is stored trimmed in the static Video_Search.searchQuery, so " in " becomes
        // "in".
        assertEquals("in", Video_Search.searchQuery);
        RecyclerView rv = list(search);
        pageThrough(rv, 12, "Leadership and Service");
        // Index 11 is the last of the 12 rows, so it is only there once the second page has been
        // added.
        assertEquals("Silence and the Word", text(rv.getChildAt(11), R.id.title));
        assertEquals(View.GONE, search.findViewById(R.id.nocontent).getVisibility());
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        Video_List list = openList();
        // 14 rows for the list and 12 for the search, the same totals paged through above.
        failedPageIsAskedAgain(list(list), 14);
        search(list, "in");
        failedPageIsAskedAgain(list(next(list, Video_Search.class)), 12);
    }

    @Test
    public void playerTakesTheKeyAfterVAndReportsAFailedLoad() {
        // The served key carries a "v=" prefix, and the player must play only what follows it.
        // selectedVideoId picks the video by its id "9".
        WebServices.put("videos", "{\"video\":[{\"id\":\"9\",\"title\":\"T\",\"author\":\"A\","
                + "\"description\":\"D\",\"images\":\"\",\"youtubekey\":\"v=Qw7rT1yU8iO\"}]}");
        VideoAdapter.selectedVideoId = "9";
        Playing_Video play = start(Playing_Video.class);
        waitFor(() -> text(play, R.id.youtube_player_view).equals("Playing Qw7rT1yU8iO"));

        play.getSharedPreferences("brinelor_settings", 0).edit().putString("api_key", "wrong").apply();
        // The second start reads the wrong key and gets the connection error instead of the video.
        start(Playing_Video.class);
        assertEquals("Connection Error. Please check Your Network Connection",
                shadowOf(answered()).getMessage().toString());
    }

    @Test
    public void wrongKeyShowsTheConnectionError() {
        MainActivity main = start(MainActivity.class);
        main.getSharedPreferences("brinelor_settings", 0).edit().putString("api_key", "wrong").apply();
        tapDrawerItem(main, R.id.nav_video);
        next(main, Video_List.class);
        // The progress dialog comes first; the error dialog follows once the server refuses the key.
        waitFor(() -> "Connection Error. Please check Your Network Connection".equals(
                String.valueOf(shadowOf(latestDialog()).getMessage())));
        // The error dialog must still be on screen, not merely created.
        assertTrue(latestDialog().isShowing());
    }
}
