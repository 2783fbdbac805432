/*
 * Serializable content record set once by its constructor. Of its five fields, only the
 * description and the large image have getters; Serializable lets it be put into Intent extras or
 * Bundles.
 */
package app.model.content;

import java.io.Serializable;

public class ContentItem  implements Serializable {

    private String ID;
    private String Title;
    private String ImageSmall;
    private String ImageBig;
    private String Description;

    public ContentItem(String ID, String title, String imageSmall, String imageBig, String description) {
        this.ID = ID;
        Title = title;
        ImageSmall = imageSmall;
        ImageBig = imageBig;
        Description = description;
    }

    public String getDescription() {
        return Description;
    }

    public String getImageBig() {
        return ImageBig;
    }
}
