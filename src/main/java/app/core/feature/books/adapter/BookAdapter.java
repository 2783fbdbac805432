/*
 * Binds Book items into card rows with title, author and thumbnail. A tap hands the book to the
 * detail screen through static fields and then starts it.
 */
package app.core.feature.books.adapter;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CardAdapter;
import app.adapter.VideoAdapter;
import app.core.feature.books.model.Book;

import com.brinelor.newcode.books.activity.BookDetails;

import java.util.List;

/**
 * Book rows; a tap opens BookDetails and keeps the book's file in bookUrl for ReadBook.
 */
public class BookAdapter extends CardAdapter<Book> {

    /**
     * Static so the next screens can read it without an intent extra. It holds the last tapped
     * book's file and stays set until another tap overwrites it.
     */
    public static String bookUrl;

    public BookAdapter(List<Book> books, RecyclerView recyclerView, Context context) {
        super(books, recyclerView, context);
    }

    @Override
    protected void bind(VideoAdapter.VideoViewHolder holder, final Book book) {
        holder.titleView.setText(book.getTitle());
        holder.authorView.setText(book.getAuthor());
        loadImage(book.getImageThumb(), holder.thumbnailView);
        holder.container.setOnClickListener(v -> {
            // Both statics are written before startActivity, so they are in place when BookDetails
            // starts.
            BookDetails.bookId = book.getId();
            bookUrl = book.getFile();
            context.startActivity(new Intent(context, BookDetails.class));
        });
    }
}
