/*
 * Binds Article items as cards with title, author and thumbnail, paged through the RecyclerView
 * passed in. A tap puts the article id in a static field of ReadArticle and starts that screen.
 */
package app.core.modules.articles.adapter;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CardAdapter;
import app.adapter.VideoAdapter;
import app.core.modules.articles.model.Article;

import com.brinelor.newcode.articles.activity.ReadArticle;

import java.util.List;

/**
 * Article rows; a tap opens the article in ReadArticle.
 */
public class ArticleAdapter extends CardAdapter<Article> {

    public ArticleAdapter(List<Article> articles, RecyclerView recyclerView, Context context) {
        super(articles, recyclerView, context);
    }

    @Override
    protected void bind(VideoAdapter.VideoViewHolder holder, final Article article) {
        holder.titleView.setText(article.getTitle());
        holder.authorView.setText(article.getAuthor());
        loadImage(article.getImageThumb(), holder.thumbnailView);
        holder.container.setOnClickListener(v -> {
            // Only the id travels. The static stays set after the screen opens, until the next tap
            // replaces it.
            ReadArticle.articleId = article.getId();
            context.startActivity(new Intent(context, ReadArticle.class));
        });
    }
}
