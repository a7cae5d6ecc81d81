package app.diet;

import java.io.Serializable;

public class DietData implements Serializable {
    public String title;
    public String premium;
    public String calories;
    public String carbs;
    public String imageUrl;

    /**
     * Only five arguments are kept; id, both flags, desc and loop are dropped.
     */
    public DietData(String id, boolean isHero, boolean listed, String desc, String imageUrl, String title, String premium, int loop, String calories, String carbs) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.premium = premium;
        this.calories = calories;
        this.carbs = carbs;
    }
}
