/** Stand-in for the RecyclerView library: a scrolling list, row or grid on a framework ViewGroup, without view recycling. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final int touchSlop;
    private LinearLayoutManager layoutManager;
    Adapter adapter;
    private boolean dataChanged, dragging;
    private int contentLength;
    private float lastTouch;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Ignored here; the library uses this to skip a full relayout when only the adapter's contents
     * change.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LinearLayoutManager layout) {
        layoutManager = layout;
        layout.recyclerView = this;
        requestLayout();
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.recyclerView = null;
        }
        adapter = newAdapter;
        // A null adapter throws here, where the library accepts null and clears the list.
        newAdapter.recyclerView = this;
        rebuild();
    }

    /** Adds a scroll listener. */
    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** One holder per item, made and bound anew on every data change. */
    void rebuild() {
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
        dataChanged = true;
        requestLayout();
    }

    private boolean vertical() {
        return layoutManager == null || layoutManager.orientation == LinearLayoutManager.VERTICAL;
    }

    private int span() {
        return layoutManager == null ? 1 : layoutManager.spanCount;
    }

    /** The size of one cell across the scrolling direction. */
    private int cell(int size) {
        int padding = vertical() ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        return Math.max(0, size - padding) / span();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int crossSpec = vertical() ? widthSpec : heightSpec;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell(MeasureSpec.getSize(crossSpec)), MeasureSpec.getMode(crossSpec));
        int freeSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(vertical() ? cellSpec : freeSpec, 0, lp.width),
                    getChildMeasureSpec(vertical() ? freeSpec : cellSpec, 0, lp.height));
        }
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
    }

    /** Lines of span() items along the scrolling direction; each line as deep as its deepest item. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = vertical();
        int cell = cell(vertical ? getWidth() : getHeight());
        int position = 0, line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (i % span() == 0) {
                position += line;
                line = 0;
            }
            View child = getChildAt(i);
            int x = getPaddingLeft() + (vertical ? i % span() * cell : position);
            int y = getPaddingTop() + (vertical ? position : i % span() * cell);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            line = Math.max(line, vertical ? child.getMeasuredHeight() : child.getMeasuredWidth());
        }
        contentLength = position + line;
        if (dataChanged) {
            dataChanged = false;
            post(() -> {
                scrollTo(getScrollX(), getScrollY());
                dispatchScrolled(0, 0);
            });
        }
    }

    /** Scrolls along the layout direction only, within the content (scrollBy comes here too). */
    @Override
    public void scrollTo(int x, int y) {
        boolean vertical = vertical();
        int viewport = vertical ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        int offset = Math.max(0, Math.min(contentLength - viewport, vertical ? y : x));
        super.scrollTo(vertical ? 0 : offset, vertical ? offset : 0);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        dispatchScrolled(x - oldX, y - oldY);
    }

    private void dispatchScrolled(int dx, int dy) {
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, dx, dy);
        }
    }

    /** Follows a drag; true once it has moved past the touch slop. */
    private boolean drag(MotionEvent event) {
        float touch = vertical() ? event.getY() : event.getX();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouch = touch;
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (!dragging && Math.abs(touch - lastTouch) > touchSlop) {
                dragging = true;
                lastTouch = touch;
            }
            if (dragging) {
                // The scroll stops at ACTION_UP, unlike the library, which keeps flinging with the
                // release velocity.
                int delta = (int) (lastTouch - touch);
                scrollBy(vertical() ? 0 : delta, vertical() ? delta : 0);
                lastTouch -= delta;
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    public abstract static class Adapter {
        private RecyclerView recyclerView;

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public final void notifyItemInserted(int position) {
            // Every child is made and bound again with no animation, where the library binds and
            // animates only the changed item.
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        /** Every notification shows the adapter's items anew. */
        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                recyclerView.rebuild();
            }
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
