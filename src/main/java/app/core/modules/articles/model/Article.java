/*
 * Immutable record of one article's fields, set once in the constructor. ArticleAdapter reads the
 * id, title, author and thumbnail from it.
 */
package app.core.modules.articles.model;

/**
 * One article of a list (the full text is fetched again by ReadArticle).
 */
public class Article {

    /**
     * The value passed on to ReadArticle.articleId on a tap.
     */
    private final String id;
    private final String title;
    private final String author;
    private final String body;
    private final String category;
    private final String imageThumb;

    public Article(String id, String title, String author, String body, String category, String imageThumb) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.body = body;
        this.category = category;
        this.imageThumb = imageThumb;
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
}
