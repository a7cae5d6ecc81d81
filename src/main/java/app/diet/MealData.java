/*
 * Holds one meal's title, note and list of item strings exactly as given.
 */
package app.diet;

import java.util.ArrayList;

public class MealData {

    public String title,note;
    public ArrayList<String> items;

    public MealData(String title, ArrayList<String> items, String note) {

        this.title = title;
        this.items = items;
        this.note = note;
    }
}
