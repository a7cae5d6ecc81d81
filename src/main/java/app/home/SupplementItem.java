/*
 * Serializable holder for one supplement's title, subtitle, description, image URL and recipe
 * code, read by the adapter, click listener and dialog.
 */
package app.home;

import java.io.Serializable;

public class SupplementItem implements Serializable {

    public String title, subtitle, imageUrl, description,recipeCode;

    public SupplementItem(String version, String title, String subtitle, String description, String imageUrl,String recipeCode) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.imageUrl = imageUrl;
        this.recipeCode = recipeCode;
    }
}
