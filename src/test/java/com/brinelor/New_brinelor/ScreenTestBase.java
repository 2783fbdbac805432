/*
 * Base for the Robolectric screen tests. Before each test it starts and resets the WebServices
 * server, then puts the static session and ad state back to signed out, no ad settings and a zero
 * interstitial counter, because static fields outlive the activities of an earlier test. waitFor
 * polls in real time while draining the main looper, so callbacks posted from other threads get
 * run. idleFor only moves the looper's clock to fire delayed posts such as the 5 s load-more
 * delay. The paging helpers combine the two with scrolling.
 */
package com.brinelor.New_brinelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;

import com.brinelor.utils.UserSession;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.WebServices;

/** Starts the web-services stand-in with its data, resets the app's shared state, and helps walk the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    @Before
    public void startWebServices() {
        // reset comes after start and drops answers put by an earlier test, such as a "version" or
        // "settings" body.
        WebServices.start();
        WebServices.reset();
        UserSession.isLoggedIn = false;
        UserSession.current = null;
        AdConfig.adProvider = null;
        AdConfig.adsDisabled = null;
        AdConfig.interstitialCounter = 0;
    }

    /** Runs the main looper until the condition holds, giving the stand-in server time to answer. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 250 rounds of 20 ms, about 5 s of real time. The condition is checked after each
        // drain, so one that already holds returns after a single idle. An interruption becomes an
        // AssertionError, so the test fails instead of going on early.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached");
    }

    /** Moves the screens' fake clock on, running what was posted for that time. */
    protected static void idleFor(long millis) {
        // No sleeping here: advancing the clock fires delayed posts, but it cannot wait for work
        // on another thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup runs create, start, resume and visible, so the screen is ready for use when it is
        // returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts the screen that the given one asked for, after checking it is the expected one. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // This consumes the next started intent. It is passed on to the new activity, so its
        // extras arrive as they would on a device.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the main screen's drawer and taps the row of the item, as a user would. */
    protected static void tapDrawerItem(MainActivity main, int itemId) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        NavigationView nav = main.findViewById(R.id.nav_view);
        CharSequence title = nav.getMenu().findItem(itemId).getTitle();
        ArrayList<View> rows = new ArrayList<>();
        // findViewsWithText matches any row whose text contains the title, ignoring case, so the
        // loop clicks only an exact match.
        nav.findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
        for (View row : rows) {
            if (title.toString().equals(((TextView) row).getText().toString())) {
                row.performClick();
                return;
            }
        }
        fail("no drawer row " + title);
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The dialog shown once the progress dialog has had its answer. */
    protected static AlertDialog answered() {
        // ProgressDialog is itself an AlertDialog, so the check skips it and waits for the dialog
        // that shows the answer.
        waitFor(() -> latestDialog() != null && !(latestDialog() instanceof ProgressDialog));
        return latestDialog();
    }

    protected static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerView_main);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Types the query into the screen's search box and submits it. */
    protected static void search(Activity screen, String query) {
        // A throwaway menu from a PopupMenu lets the screen inflate its options. Passing true to
        // setQuery then runs the search view's submit listener.
        Menu menu = new PopupMenu(screen, null).getMenu();
        screen.onCreateOptionsMenu(menu);
        ((SearchView) menu.findItem(R.id.menu_search).getActionView()).setQuery(query, true);
    }

    /** Scrolls to the end, lets the 5 s load-more delay pass and waits for item n. */
    protected static void loadMore(RecyclerView rv, int n) {
        // Runs what is due in the next 100 ms, then scrolls far past the end so the list lands on
        // its last row. n is 1-based, and the wait needs a real item with a title at position n,
        // not the loading row.
        idleFor(100);
        rv.scrollBy(0, 100000);
        idleFor(5000);
        waitFor(() -> rv.getChildCount() >= n && rv.getChildAt(n - 1).findViewById(R.id.title) != null);
    }

    private static int rows(RecyclerView rv) {
        int n = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Items have a title view and the loading row has none, so only items are counted.
            n += rv.getChildAt(i).findViewById(R.id.title) != null ? 1 : 0;
        }
        return n;
    }

    /** Scrolls up a little and to the end (a list already at its end reports no scroll); is the loading row last? */
    private static boolean loadingRowLast(RecyclerView rv) {
        rv.scrollBy(0, -100);
        rv.scrollBy(0, 100000);
        return rv.getChildAt(rv.getChildCount() - 1).findViewById(R.id.itemProgressbar) != null;
    }

    /** First page of 10, the next page after the 5 s delay, then a third request that adds nothing. */
    protected static void pageThrough(RecyclerView rv, int total, String eleventh) {
        // Example with total 15: rows reach 10, then 15 after the delay, and child index 10, the
        // eleventh item, must show eleventh as its title. The third request then leaves the count
        // at 15.
        waitFor(() -> rows(rv) == 10);
        waitFor(() -> loadingRowLast(rv));
        idleFor(5000);
        waitFor(() -> rows(rv) == total);
        assertEquals(eleventh, text(rv.getChildAt(10), R.id.title));
        waitFor(() -> loadingRowLast(rv));
        idleFor(5000);
        // The loading row comes back only once the third answer is in.
        waitFor(() -> loadingRowLast(rv));
        assertEquals(total, rows(rv));
    }

    /** First page of 10; the next page fails (a wrong key) and says so, and the next scroll gets it. */
    protected static void failedPageIsAskedAgain(RecyclerView rv, int total) {
        // The same preferences file and api_key entry that the version check uses, so changing the
        // entry here changes the key of the next request.
        SharedPreferences prefs = rv.getContext().getSharedPreferences("brinelor_settings", 0);
        waitFor(() -> rows(rv) == 10);
        AlertDialog before = latestDialog();
        // The wrong key is set only after the first page, so only the second request is refused.
        prefs.edit().putString("api_key", "wrong").apply();
        waitFor(() -> loadingRowLast(rv));
        idleFor(5000);
        waitFor(() -> latestDialog() != before);
        assertEquals("Connection Error. Please check Your Network Connection",
                shadowOf(latestDialog()).getMessage().toString());
        // Removing the entry restores the default key, so the request from the next scroll
        // succeeds and the rows reach total.
        prefs.edit().remove("api_key").apply();
        waitFor(() -> loadingRowLast(rv));
        idleFor(5000);
        waitFor(() -> rows(rv) == total);
    }
}
