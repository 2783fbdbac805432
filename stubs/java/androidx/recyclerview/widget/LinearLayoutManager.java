/** Stand-in for the RecyclerView library's linear layout manager: the direction of its RecyclerView. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    final int orientation;
    /** Items side by side across the scrolling direction (more in a grid). */
    int spanCount = 1;
    /** Set by RecyclerView.setLayoutManager. */
    RecyclerView recyclerView;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is dropped, unlike the library, which then lays items out from the end.
        this.orientation = orientation;
    }

    /** The adapter's item count. */
    public int getItemCount() {
        // Before setLayoutManager, recyclerView is null and this throws, where the library returns
        // 0.
        return recyclerView.adapter == null ? 0 : recyclerView.adapter.getItemCount();
    }

    /** The position of the last item that starts before the viewport's end (-1 when none). */
    public int findLastVisibleItemPosition() {
        RecyclerView rv = recyclerView;
        int end = orientation == VERTICAL ? rv.getScrollY() + rv.getHeight() - rv.getPaddingBottom()
                : rv.getScrollX() + rv.getWidth() - rv.getPaddingRight();
        for (int i = rv.getChildCount() - 1; i >= 0; i--) {
            View child = rv.getChildAt(i);
            if ((orientation == VERTICAL ? child.getTop() : child.getLeft()) < end) {
                return i;
            }
        }
        return -1;
    }
}
