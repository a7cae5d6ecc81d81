/*
 * Holds the display data for one story card; it is Serializable, so it can be put into an Intent
 * or Bundle.
 */
package app.home;

import java.io.Serializable;

public class StoryItem implements Serializable {
    public String title;
    public String imageUrl;
    public String backgroundUrl;
    /**
     * A colour string that StoriesAdapter trims and passes to Color.parseColor for the card
     * border.
     */
    public String color;

    public StoryItem(String sName, String title, String imageUrl, String backgroundUrl, String color) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.backgroundUrl = backgroundUrl;
        this.color = color;
    }
}
