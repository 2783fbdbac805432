/*
 * Binds a list of VideoInfo entries to RecyclerView rows, showing a video card for each non-null
 * entry and a progress row for each null one. The constructor adds a scroll listener that asks the
 * LoadMoreListener for more data once the last visible row comes within five of the end. The
 * loading flag then blocks further requests until resetLoading is called. Tapping a card stores
 * its id and title in static fields, raises the shared interstitial counter in AdConfig and opens
 * the player activity.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdConfig;
import app.model.VideoInfo;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinelor.New_brinelor.R;
import com.brinelor.newcode.video.activity.Playing_Video;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {

    private final int viewTypeItem = 1;
    /**
     * Any null entry in videos maps to this type and gets the progress row instead of a card.
     */
    private final int viewTypeLoading = 0;
    /**
     * Static, so the value is shared by every adapter instance and outlives this one; each card
     * tap overwrites it and the title below.
     */
    public static String selectedVideoId;
    public static String selectedVideoTitle;
    private LoadMoreListener loadMoreListener;
    /**
     * True from the moment a load-more request fires until resetLoading clears it, which stops
     * every later scroll event from firing the request again.
     */
    private boolean loading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private List<VideoInfo> videos;
    private Context context;
    /**
     * Call once the requested page has been handled, so scrolling near the end can trigger the
     * next request.
     */
    public void resetLoading()
    {
        loading = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener)
    {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return videos.get(position) != null ? viewTypeItem: viewTypeLoading;
    }

    public VideoAdapter(List<VideoInfo> videos, RecyclerView mRecyclerView, Context context) {

        this.videos = videos;
        this.context = context;

        // Paging works only with a LinearLayoutManager or a subclass such as GridLayoutManager;
        // with any other layout manager no listener is added and onLoadMore is never called.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)
        {
            final LinearLayoutManager layoutManager =  ((LinearLayoutManager)mRecyclerView.getLayoutManager());
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager
                            .findLastVisibleItemPosition();
                    // Example: with 20 items and last visible position 15, 20 <= 15 + 5 holds and
                    // a request fires; at position 14 it does not.
                    if (!loading
                            && (totalItemCount <= lastVisibleItem + visibleThreshold))
                    {
                        if (loadMoreListener != null)
                            loadMoreListener.onLoadMore();
                        // Set even when no listener is registered, so paging stays blocked until
                        // resetLoading runs.
                        loading = true;
                    }
                }
            });
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public TextView titleView, authorView;
        public LinearLayout container;
        public VideoInfo video;

        public VideoViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.title);
            this.authorView = view.findViewById(R.id.author);
            this.thumbnailView = view.findViewById(R.id.images);
            this.container = view.findViewById(R.id.layout);
        }

    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.itemProgressbar);
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoViewHolder) {
            // Entries reaching this branch are non-null, since null ones get viewTypeLoading and a
            // ProgressViewHolder.
            final VideoInfo video = videos.get(position);
            final VideoViewHolder videoHolder = (VideoViewHolder) holder;

            videoHolder.titleView.setText(video.getTitle());
            videoHolder.authorView.setText(video.getAuthor());

            // DiskCacheStrategy.ALL makes Glide keep both the original and the transformed
            // thumbnail on disk.
            Glide.with(context)
                    .load(video.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(videoHolder.thumbnailView);
            // The handler captures this position's video, so when a recycled holder is rebound it
            // gets a new handler for the new entry.
            videoHolder.container.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    selectedVideoId = video.getVideoId();
                    selectedVideoTitle = video.getTitle();
                    // AdController.loadInterstitial checks this shared counter and shows an
                    // interstitial only when it equals 10.
                    AdConfig.interstitialCounter += 1;
                    Intent intent = new Intent(view.getContext(), Playing_Video.class);
                    context.startActivity(intent);
                }

            });

            videoHolder.video = video;
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any view type other than viewTypeItem gets the progress layout.
        if (viewType == viewTypeItem) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_videocard, parent, false);
            vh = new VideoViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_progressbar, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }
}
