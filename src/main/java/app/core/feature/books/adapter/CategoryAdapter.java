/*
 * Binds book Category items into tiles showing name and thumbnail. A tap stores the category id in
 * a static field of Books_list and opens that screen.
 */
package app.core.feature.books.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.adapter.CardAdapter;
import app.adapter.VideoAdapter;
import app.core.modules.articles.model.Category;

import com.brinelor.newcode.books.activity.Books_list;

import java.util.List;

/**
 * Book category tiles; a tap lists the category's books in Books_list.
 */
public class CategoryAdapter extends CardAdapter<Category> {

    public CategoryAdapter(List<Category> categories, Context context) {
        // No RecyclerView is passed, so the base adds no scroll listener and the category list is
        // never paged.
        super(categories, null, context);
    }

    @Override
    protected void bind(VideoAdapter.VideoViewHolder holder, final Category category) {
        holder.titleView.setText(category.getName());
        // The card layout has an author line; categories have none, so it is hidden.
        holder.authorView.setVisibility(View.GONE);
        loadImage(category.getImageThumb(), holder.thumbnailView);
        holder.container.setOnClickListener(v -> {
            Books_list.categoryId = category.getId();
            context.startActivity(new Intent(context, Books_list.class));
        });
    }
}
