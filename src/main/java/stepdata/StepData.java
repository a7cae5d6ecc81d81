package stepdata;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity the step-counting service saves on each step: the running count as text and the
 * day it belongs to (StepCountService and app/stepcount use it).
 */
@Entity
public class StepData {
    @PrimaryKey
    public int id;
    public String steps;
    public String date;

    public StepData(int id, String steps, String date) {
        this.id = id;
        this.steps = steps;
        this.date = date;
    }
}
