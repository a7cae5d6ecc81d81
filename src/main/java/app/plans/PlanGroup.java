/*
 * Pairs a name with a list of strings; the list is kept, not copied.
 */
package app.plans;

import java.util.ArrayList;

public class PlanGroup {
    public String name;
    public ArrayList<String> items;

    public PlanGroup(String name, ArrayList<String> items) {
        this.name = name;
        this.items = items;
    }
}
