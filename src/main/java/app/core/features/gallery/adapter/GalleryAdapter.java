/*
 * Binds showcase ContentItem entries as cards with the description as the title and the large
 * image as the picture. The rows have no tap action.
 */
package app.core.features.gallery.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CardAdapter;
import app.adapter.VideoAdapter;
import app.model.content.ContentItem;

import java.util.List;

/**
 * Showcase images with their descriptions.
 */
public class GalleryAdapter extends CardAdapter<ContentItem> {

    public GalleryAdapter(List<ContentItem> items, RecyclerView recyclerView, Context context) {
        super(items, recyclerView, context);
    }

    @Override
    protected void bind(VideoAdapter.VideoViewHolder holder, ContentItem item) {
        holder.titleView.setText(item.getDescription());
        // ContentItem has no author, so the card's author line is hidden.
        holder.authorView.setVisibility(View.GONE);
        loadImage(item.getImageBig(), holder.thumbnailView);
    }
}
