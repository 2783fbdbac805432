/*
 * Base class that the list adapters extend; each subclass supplies only bind(), and every row uses
 * VideoAdapter's holders and layouts. The items list is kept by reference, not copied, so its
 * owner changes it and then notifies the adapter. Positions map straight onto list indices, so
 * getItemCount, getItemViewType and onBindViewHolder all read the same list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelor.New_brinelor.R;

import java.util.List;

/**
 * Base of the card lists: a recycler_videocard row per item, bound by the subclass, and a
 * progress row for a null entry. With a RecyclerView on a LinearLayoutManager it asks for more
 * items as VideoAdapter does, once until setLoaded() is called.
 */
public abstract class CardAdapter<T> extends RecyclerView.Adapter {

    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Rows left below the last visible one at which more is requested. With 20 items and row 15
     * visible last, 20 <= 15 + 5 fires the request; with row 14 last, 20 > 19 does not.
     */
    private static final int VISIBLE_THRESHOLD = 5;
    protected final List<T> items;
    protected final Context context;
    private LoadMoreListener loadMoreListener;
    /**
     * True from the moment a load is requested until setLoaded(); it starts false, so the first
     * scroll near the end asks.
     */
    private boolean loading;

    public CardAdapter(List<T> items, RecyclerView recyclerView, Context context) {
        this.items = items;
        this.context = context;
        // Paging needs findLastVisibleItemPosition, so it is wired only when a LinearLayoutManager
        // is already set on the view. A null view (as the category adapters pass) or another
        // manager gives an adapter that never asks for more.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                    // Runs on every scroll event, so the loading flag limits it to one request per
                    // load. The count comes from the layout manager and includes a trailing null
                    // progress entry if the list holds one.
                    if (!loading && layoutManager.getItemCount() <= layoutManager.findLastVisibleItemPosition() + VISIBLE_THRESHOLD) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so after that nothing fires
                        // until setLoaded() is called.
                        loading = true;
                    }
                }
            });
        }
    }

    /**
     * Fills the row for one item (text, image and tap).
     */
    protected abstract void bind(VideoAdapter.VideoViewHolder holder, T item);

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Call once the requested items have been handled, so the next scroll near the end can ask
     * again.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Glide keeps both the downloaded original and the resized result on disk
     * (DiskCacheStrategy.ALL), so a row scrolled back in loads from cache.
     */
    protected void loadImage(String url, ImageView view) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the progress row; a caller shows the spinner by appending null to the
        // list.
        return items.get(position) != null ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_ITEM) {
            View v = inflater.inflate(R.layout.recycler_videocard, parent, false);
            return new VideoAdapter.VideoViewHolder(v);
        }
        View v = inflater.inflate(R.layout.item_progressbar, parent, false);
        return new VideoAdapter.ProgressViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class that onCreateViewHolder picked from the view type, so
        // bind only ever gets a non-null item.
        if (holder instanceof VideoAdapter.VideoViewHolder) {
            bind((VideoAdapter.VideoViewHolder) holder, items.get(position));
        } else {
            ((VideoAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }
}
