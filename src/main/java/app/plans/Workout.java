/*
 * Serializable workout record with public mutable fields for display data, a premium marker, its
 * exercises, a loop count and a duration in seconds.
 */
package app.plans;

import java.io.Serializable;
import java.util.ArrayList;

public class Workout implements Serializable {
    public boolean isHero;
    public String imageUrl;
    public String title;
    public String premium;
    public ArrayList<Exercise> exercises;
    public int loopCount;
    public long durationSeconds;

    public Workout(String id, boolean isHero, boolean listed,String desc,String imageUrl,String title,String premium, ArrayList<Exercise> exercises,int loopCount, long durationSeconds){
        this.isHero = isHero;
        this.imageUrl = imageUrl;
        this.title = title;
        this.premium = premium;
        // The caller's list is stored as given, so later changes to that list show up in this
        // workout.
        this.exercises = exercises;
        this.loopCount=loopCount;
        this.durationSeconds = durationSeconds;
    }

    /**
     * premium is returned as the raw string passed to the constructor.
     */
    public String getPremium() {
        return premium;
    }

}
