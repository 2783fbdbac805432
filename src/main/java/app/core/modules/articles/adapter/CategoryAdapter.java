/*
 * Binds article Category items into tiles showing name and thumbnail. A tap stores the category id
 * in a static field of Article_List and opens that screen.
 */
package app.core.modules.articles.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.adapter.CardAdapter;
import app.adapter.VideoAdapter;
import app.core.modules.articles.model.Category;

import com.brinelor.newcode.articles.activity.Article_List;

import java.util.List;

/**
 * Article category tiles; a tap lists the category's articles in Article_List.
 */
public class CategoryAdapter extends CardAdapter<Category> {

    public CategoryAdapter(List<Category> categories, Context context) {
        // The null RecyclerView means the base never installs paging, so all categories must
        // already be in the list.
        super(categories, null, context);
    }

    @Override
    protected void bind(VideoAdapter.VideoViewHolder holder, final Category category) {
        holder.titleView.setText(category.getName());
        // Categories have no author, so the card's author line is hidden.
        holder.authorView.setVisibility(View.GONE);
        loadImage(category.getImageThumb(), holder.thumbnailView);
        holder.container.setOnClickListener(v -> {
            Article_List.categoryId = category.getId();
            context.startActivity(new Intent(context, Article_List.class));
        });
    }
}
