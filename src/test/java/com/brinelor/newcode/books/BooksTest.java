/*
 * Drives the book screens through the ScreenTestBase helpers. The first test goes from the drawer
 * through categories, list and details to sharing and the in-app reader. The others cover a search
 * whose query holds a space and the re-request of a failed page. Books_list.categoryId is static
 * and is set before the list is started directly.
 */
package com.brinelor.newcode.books;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelor.New_brinelor.MainActivity;
import com.brinelor.New_brinelor.R;
import com.brinelor.New_brinelor.ScreenTestBase;
import com.brinelor.newcode.books.activity.*;

import org.junit.Test;

public class BooksTest extends ScreenTestBase {

    @Test
    public void readsAndSharesABookFromTheDrawer() {
        MainActivity main = start(MainActivity.class);
        tapDrawerItem(main, R.id.nav_book);
        Books_categories cats = next(main, Books_categories.class);
        waitFor(() -> list(cats).getChildCount() == 3);
        assertEquals("Poetry & Letters", text(list(cats).getChildAt(2), R.id.title));
        list(cats).getChildAt(0).findViewById(R.id.layout).performClick();

        Books_list books = next(cats, Books_list.class);
        RecyclerView rv = list(books);
        waitFor(() -> rv.getChildCount() == 10);
        assertEquals(View.GONE, books.findViewById(R.id.noContent).getVisibility());
        loadMore(rv, 12);
        // Index 11 is the twelfth row, past the ten counted on the first page, so it exists only
        // after loadMore has brought the next page.
        rv.getChildAt(11).findViewById(R.id.layout).performClick();

        BookDetails details = next(books, BookDetails.class);
        View page = details.findViewById(android.R.id.content);
        waitFor(() -> text(page, R.id.title).equals("Silence and the Word"));
        assertEquals("Dr. Amina Brinelor", text(page, R.id.author));
        assertFalse(text(page, R.id.message).isEmpty());
        ImageView image = details.findViewById(R.id.image);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);

        shadowOf(details).clickMenuItem(R.id.share);
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I am reading  - Silence and the Word"));

        // The read button opens ReadBook. Its WebView loads the book's PDF through the Google Docs
        // viewer, with the file's address URL-encoded into the url parameter.
        details.findViewById(R.id.read_button).performClick();
        ReadBook read = next(details, ReadBook.class);
        WebView web = read.findViewById(R.id.webview);
        assertEquals("https://docs.google.com/gview?embedded=true&url="
                + Uri.encode("https://library.example/files/book-212.pdf"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void searchesWithASpaceInTheQuery() {
        Books_list.categoryId = "1";
        Books_list books = start(Books_list.class);
        search(books, "letters from");
        Books_Search found = next(books, Books_Search.class);
        // one result, once the load-more of the empty next page is over
        waitFor(() -> {
            // Each check calls idleFor(1000) before it counts, so the condition is retested after
            // every such step until exactly one row remains.
            idleFor(1000);
            return list(found).getChildCount() == 1;
        });
        assertEquals("Letters from the Harbour", text(list(found).getChildAt(0), R.id.title));
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        Books_list.categoryId = "1";
        Books_list books = start(Books_list.class);
        // 12 rows for category 1, as paged above, and 19 for the search on "the".
        failedPageIsAskedAgain(list(books), 12);
        search(books, "the");
        failedPageIsAskedAgain(list(next(books, Books_Search.class)), 19);
    }
}
