package app.plans;

import java.io.Serializable;
import java.util.ArrayList;

public class Workout implements Serializable {
    public boolean favorite;
    public String name;
    public String description;
    public String category;
    public ArrayList<Exercise> exercises;
    public int difficulty;
    public long timestamp;

    public Workout(String id, boolean favorite, boolean lovely,String category,String name,String description,String description2, ArrayList<Exercise> exercises,int difficulty, long timestamp){
        this.favorite = favorite;
        this.name = name;
        this.description = description;
        this.category = description2;
        this.exercises = exercises;
        this.difficulty=difficulty;
        this.timestamp = timestamp;
    }

    public String getCategory() {
        return category;
    }

}
