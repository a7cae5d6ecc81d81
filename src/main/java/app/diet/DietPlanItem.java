package app.diet;

import java.util.ArrayList;

/**
 * One plan of a diet (DietExploreFragment): its name, its days as JSON strings and its category.
 */
public class DietPlanItem {
    public String name;
    public String title;
    public ArrayList<String> items;
    public String category;

    public DietPlanItem(String name, ArrayList<String> items, String category) {
        this.name = name;
        this.title = name;
        this.items = items;
        this.category = category;
    }
}
