/** Stand-in for the AppCompat library's search view (the framework SearchView, listener in both spellings). */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    /** Callers implement either the real names or the short ones; both are called. */
    public interface OnQueryTextListener {
        default boolean onQueryTextSubmit(String query) {
            return false;
        }

        default boolean onQueryTextChange(String newText) {
            return false;
        }

        /** Submit. */
        default boolean b(String query) {
            return false;
        }

        /** Change. */
        default boolean a(String newText) {
            return false;
        }
    }

    public interface l extends OnQueryTextListener {
    }

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        super.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.onQueryTextSubmit(query) | listener.b(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.onQueryTextChange(newText) | listener.a(newText);
            }
        });
    }
}
