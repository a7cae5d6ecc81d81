package app.diet;

import java.io.Serializable;

public class DietData implements Serializable {
    public String dietName;
    public String dietData;
    public String imageUrl;
    public String description;
    public String appName;

    /**
     * Only five arguments are kept; key, both flags, label and index are dropped.
     */
    public DietData(String key, boolean firstFlag, boolean secondFlag, String label, String appName, String dietName, String dietData, int index, String imageUrl, String description) {
        this.appName = appName;
        this.dietName = dietName;
        this.dietData = dietData;
        this.imageUrl = imageUrl;
        this.description = description;
    }
}
