/*
 * Drives the article screens end to end through the ScreenTestBase helpers, and each new screen is
 * picked up with next() from the one that started it. The first test walks from the drawer through
 * categories, list and article to the share chooser. The others cover a refused key with retry, an
 * empty category, search paging with a no-results dialog, and the re-request of a failed page.
 * Article_List.categoryId is static and is set before each direct start().
 */
package com.brinelor.newcode.articles;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelor.New_brinelor.MainActivity;
import com.brinelor.New_brinelor.R;
import com.brinelor.New_brinelor.ScreenTestBase;
import com.brinelor.newcode.articles.activity.*;

import org.junit.Test;

public class ArticlesTest extends ScreenTestBase {

    @Test
    public void readsAndSharesAnArticleFromTheDrawer() {
        MainActivity main = start(MainActivity.class);
        tapDrawerItem(main, R.id.nav_article);
        Article_categories cats = next(main, Article_categories.class);
        waitFor(() -> list(cats).getChildCount() == 3);
        assertEquals("Community News", text(list(cats).getChildAt(2), R.id.title));
        list(cats).getChildAt(0).findViewById(R.id.layout).performClick();

        Article_List articles = next(cats, Article_List.class);
        RecyclerView rv = list(articles);
        // The first page holds ten rows, and noContent stays GONE once there are rows.
        waitFor(() -> rv.getChildCount() == 10);
        assertEquals(View.GONE, articles.findViewById(R.id.noContent).getVisibility());
        loadMore(rv, 16);
        rv.getChildAt(4).findViewById(R.id.layout).performClick();

        ReadArticle read = next(articles, ReadArticle.class);
        // The article arrives after the screen opens, so its title is waited for before author and
        // message are read. The image counts as loaded once its drawable is a BitmapDrawable.
        waitFor(() -> text(read.findViewById(android.R.id.content), R.id.title).equals("Stress, Breath and Stillness"));
        assertEquals("Dr. Amina Brinelor", text(read.findViewById(android.R.id.content), R.id.author));
        assertTrue(text(read.findViewById(android.R.id.content), R.id.message).startsWith("Slow breathing"));
        ImageView image = read.findViewById(R.id.image);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        shadowOf(read).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(read).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real share intent travels inside the chooser as EXTRA_INTENT, and its text begins
        // with the article title.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am Reading - Stress, Breath and Stillness"));
    }

    @Test
    public void connectionErrorOffersRetryAndAnEmptyCategoryShowsTheNotice() {
        android.content.SharedPreferences prefs =
                org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("brinelor_settings", 0);
        // apply() updates the in-memory preferences at once, so the wrong key is already in force
        // for the start() below, which ends in the connection-error dialog.
        prefs.edit().putString("api_key", "wrong").apply();
        Article_List.categoryId = "1";
        Article_List failed = start(Article_List.class);
        assertEquals("Connection Error. Please check Your Network Connection",
                shadowOf(answered()).getMessage().toString());
        // The right key goes back before the dialog's positive button is pressed, so the retry
        // loads the ten rows of the first page.
        prefs.edit().putString("api_key", "brinelor-demo-key").apply();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list(failed).getChildCount() == 10);

        // Category 3 has no articles: the list is hidden and the noContent notice is shown.
        Article_List.categoryId = "3";
        Article_List empty = start(Article_List.class);
        waitFor(() -> list(empty).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noContent).getVisibility());
    }

    @Test
    public void searchesFromTheListBoxWithPagingOrClosesOnNoResults() {
        Article_List.categoryId = "1";
        Article_List articles = start(Article_List.class);
        search(articles, "brinelor");
        Article_Search found = next(articles, Article_Search.class);
        waitFor(() -> list(found).getChildCount() == 10);
        loadMore(list(found), 13);

        // Each search() on the list opens a fresh Article_Search. When a query has no results, the
        // dialog comes first, and the screen only finishes once its positive button is pressed.
        search(articles, "zebra");
        Article_Search none = next(articles, Article_Search.class);
        AlertDialog dialog = answered();
        assertFalse(none.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(none::isFinishing);
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        Article_List.categoryId = "1";
        Article_List articles = start(Article_List.class);
        // The totals match the paging above: 16 rows for category 1 and 13 for the search.
        failedPageIsAskedAgain(list(articles), 16);
        search(articles, "brinelor");
        failedPageIsAskedAgain(list(next(articles, Article_Search.class)), 13);
    }
}
