/*
 * Opens the gallery from the drawer and checks that its five rows show the expected descriptions
 * in their title views, in order, with every row's author view GONE.
 */
package com.brinelor.newcode.gallery;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinelor.New_brinelor.MainActivity;
import com.brinelor.New_brinelor.R;
import com.brinelor.New_brinelor.ScreenTestBase;
import com.brinelor.newcode.gallery.activity.Gallery;

import org.junit.Test;

public class GalleryTest extends ScreenTestBase {

    @Test
    public void showsTheFiveItemsWithTheirDescriptions() {
        MainActivity main = start(MainActivity.class);
        tapDrawerItem(main, R.id.nav_gallery);
        RecyclerView rv = list(next(main, Gallery.class));
        waitFor(() -> rv.getChildCount() == 5);
        String[] descriptions = {"Guests gathering on the first morning of the retreat.",
                "Volunteers serving at the annual charity dinner.", "A full hall at the evening lecture on patience.",
                "Families by the lake at the summer picnic.", "Signing copies at the library auditorium."};
        // Row i must carry descriptions[i], so the order of the list is checked too.
        for (int i = 0; i < 5; i++) {
            assertEquals(descriptions[i], text(rv.getChildAt(i), R.id.title));
            assertEquals(View.GONE, rv.getChildAt(i).findViewById(R.id.author).getVisibility());
        }
    }
}
