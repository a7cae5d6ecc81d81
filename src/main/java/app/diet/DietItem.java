package app.diet;

import java.util.ArrayList;

/**
 * One diet of the diet list (DietListFragment), as the list adapters and the card click path read
 * it. dietData is the diet's JSON object as text.
 */
public class DietItem {
    public String dietName;
    public String appName;
    public String imageUrl;
    public String description;
    public String dietData;

    public DietItem(String dietName, String appName, String imageUrl, String desc, String featuredType, String description, String quote, ArrayList<String> goals, String dietData) {
        this.dietName = dietName;
        this.appName = appName;
        this.imageUrl = imageUrl;
        this.description = description;
        this.dietData = dietData;
    }
}
