/** Stand-in for the AndroidX drawer layout: a FrameLayout whose start-gravity child is the drawer, GONE while closed. */
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawer().setVisibility(GONE);
    }

    /** The child whose layout_gravity is start (or left); the only drawer there is. */
    private View drawer() {
        for (int i = 0; i < getChildCount(); i++) {
            int gravity = ((LayoutParams) getChildAt(i).getLayoutParams()).gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
            if (gravity == Gravity.START || gravity == Gravity.LEFT) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** Is the drawer open. */
    public boolean isDrawerOpen(int gravity) {
        // The gravity argument is ignored and only the start drawer counts, while the real
        // DrawerLayout looks up the drawer on the given edge.
        return drawer().getVisibility() == VISIBLE;
    }

    /** Closes the drawer. */
    public void closeDrawer(int gravity) {
        drawer().setVisibility(GONE);
    }

    public void openDrawer(int gravity) {
        drawer().setVisibility(VISIBLE);
    }
}
