/*
 * Immutable record of one book's fields as strings, set once in the constructor. BookAdapter reads
 * the id, title, author, thumbnail and file from it.
 */
package app.core.feature.books.model;

/**
 * One book of a list; file is the address of the book itself.
 */
public class Book {

    /**
     * Kept as a string and copied unchanged into BookDetails.bookId on a tap.
     */
    private final String id;
    private final String title;
    private final String author;
    private final String body;
    private final String cat;
    private final String imageThumb;
    /**
     * Copied into BookAdapter.bookUrl when the book's row is tapped.
     */
    private final String file;

    public Book(String id, String title, String author, String body, String cat, String imageThumb, String file) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.body = body;
        this.cat = cat;
        this.imageThumb = imageThumb;
        this.file = file;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public String getFile() {
        return file;
    }
}
