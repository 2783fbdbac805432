/*
 * Checks the events list, reached from the drawer, and the search screen opened from its search
 * box. Both lists are paged through to 14 rows that end with the same title. The first row's
 * details screen shows title, lecture, date, time, venue and message.
 */
package com.brinelor.newcode.events;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelor.New_brinelor.MainActivity;
import com.brinelor.New_brinelor.R;
import com.brinelor.New_brinelor.ScreenTestBase;
import com.brinelor.newcode.events.activity.EventDetails;
import com.brinelor.newcode.events.activity.Events_List;
import com.brinelor.newcode.events.activity.Events_Search;
import com.brinelor.utils.UserSession;

import org.junit.Test;

public class EventsTest extends ScreenTestBase {

    /**
     * Shared by both tests: starts MainActivity, taps the events drawer item and returns the list
     * screen this opens.
     */
    static Events_List openList() {
        MainActivity main = start(MainActivity.class);
        tapDrawerItem(main, R.id.nav_events);
        return next(main, Events_List.class);
    }

    @Test
    public void listPagesAndOpensAnEvent() {
        Events_List list = openList();
        RecyclerView rv = list(list);
        pageThrough(rv, 14, "Study Circle: Charity");

        rv.getChildAt(0).findViewById(R.id.layout).performClick();
        EventDetails details = next(list, EventDetails.class);
        assertEquals("Evening Lecture: Patience", text(details, R.id.title));
        assertEquals("Samuel Okafor", text(details, R.id.lecture));
        assertEquals("2025-01-10", text(details, R.id.date));
        assertEquals("6:30 PM", text(details, R.id.time));
        assertEquals("Riverside Community Hall", text(details, R.id.venue));
        assertEquals("Evening Lecture: Patience, held at Riverside Community Hall. Everyone is welcome; entry is free.",
                text(details, R.id.message));
    }

    @Test
    public void searchBoxOpensTheSearchScreen() {
        Events_List list = openList();
        search(list, "evening lecture");

        Events_Search search = next(list, Events_Search.class);
        // The search screen's term is kept URL-encoded in the static UserSession.searchTerm, so
        // the space in "evening lecture" becomes %20.
        assertEquals("evening%20lecture", UserSession.searchTerm);
        pageThrough(list(search), 14, "Study Circle: Charity");
    }
}
