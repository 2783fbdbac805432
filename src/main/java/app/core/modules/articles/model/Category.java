/*
 * Immutable category record shared by the article and book category adapters, which read its id,
 * name and thumbnail.
 */
package app.core.modules.articles.model;

/**
 * A category of articles or of books.
 */
public class Category {

    /**
     * Copied into the list screen's static categoryId on a tap.
     */
    private final String id;
    private final String name;
    private final String image;
    private final String imageThumb;

    public Category(String id, String name, String image, String imageThumb) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.imageThumb = imageThumb;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageThumb() {
        return imageThumb;
    }
}
