/*
 * Video record whose six fields are set only by the constructor. The id, title, author and image
 * URL getters are what VideoAdapter uses to bind card rows and to record the tapped video.
 */
package app.model;

public class VideoInfo {

    private String videoId;
    private String title;
    private String author;
    private String description;
    private String imageUrl;
    private String videoUrl;

    public VideoInfo(String videoId, String title, String author, String description, String imageUrl, String videoUrl) {
        this.videoId = videoId;
        this.title = title;
        this.author = author;
        this.description = description;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
    }

    public String getAuthor() {
        return author;
    }

    public String getVideoId() {
        return videoId;
    }
    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

}
