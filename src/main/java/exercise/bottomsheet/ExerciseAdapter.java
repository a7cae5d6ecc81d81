/*
 * Binds a list of exercises to cards in a RecyclerView, highlighting the card whose position
 * matches the saved "currentExercisePosition" preference and showing each duration as minutes and
 * seconds. Each card gets an ExerciseItemClickListener that reads this adapter's public name
 * table, MET values, weight and prefs to add to the calorie and time totals, and then switches the
 * activity to the tapped exercise. The prefs field is set only in onCreateViewHolder, so binding
 * and clicks rely on a holder having been created first.
 */
package exercise.bottomsheet;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.plans.Exercise;

import java.util.List;

import running.workout.weightloss.R;

import walking.workout.weightloss.exercise_activity.ExerciseActivity;

public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseViewHolder> {

    public Context context;
    public List<Exercise> exercises = null;
    public int repeatCount;
    public SharedPreferences prefs;
    public ExerciseBottomSheet sheet;
    public ExerciseActivity activity;


    /**
     * Lookup table for ExerciseItemClickListener, which finds an exercise title here with indexOf
     * and reads metValues at the same index; a name listed more than once resolves to its first
     * index. The listener may replace this table depending on the package name.
     */
    public String[] exerciseNames = { "Warm-up", "Walking with deep breathing", "Moderate walking", "Cool-down", "Moderate walking", "Fast walking", "Brisk walking", "Warm-up", "Walk at an easy pace",
    "Quick strolls", "Walk and breath deep", "Jogging", "Walking", "Quick stroll", "Walking lunges", "Break", "Cool-down", "Easy warm-ups", "Moderate warm-ups", "Easy walking", "Speed walking",
    "Full body stretching", "Easy warm-up", "Moderate warm-up", "Incline walking", "Incline walk - level up", "Incline walk - level down", "Brisk walk", "Slow to easy pace", "Cool down", "Brisk Walking",
    "High intensity walking", "Easy strolls", "Plank", "Push-up", "Fast Walking", "Walking with deep breath",
    "Uphill walking", "Downhill walking", "Steady walking", "Forward lunges", "Incline walk", "Walk at comfortable pace", "Push-ups", "Endurance walking", "Recovery walk", "Slow paced walking",
    "Walking and breath deep", "Quick walking", "High intensity walk and breath deep", "Steady walk", "Quick walk",
    "Quick walk and breath deep", "Full body strectching", "Fast Walking", "Moderate Walking", "Warm- up", "Easy stroll", "Walking Lunges", "Cool- down", "Planks", "Stroll",
    "Easy paced walking", "Squats", "Warm up", "Moderate walk", "Air squats", "Knee push ups", "Speed walk", "March in place", "Jog in place",
    "Jumping jacks", "High knees", "Butt kicks", "Mountain climber"};

    /**
     * MET value for the name at the same index of exerciseNames; an index outside this array falls
     * back to defaultMetValue in the click listener.
     */
    public float [] metValues = {2.3f, 3.5f, 3.5f, 1.0f, 3.5f, 9.5f, 4.3f, 2.3f, 2.8f, 2.0f, 3.5f, 7.0f, 2.9f, 2.0f, 3.8f, 1.0f,
            1.0f, 2.3f, 3.8f, 3.0f, 8.3f, 4.0f, 2.3f, 3.8f, 5.3f, 5.3f, 3.3f, 4.3f, 2.5f, 1.0f, 4.3f, 4f, 2.0f, 3.0f, 8.0f,
            9.5f, 3.5f, 5.3f, 3.3f, 3f, 3.8f, 5.3f, 2f, 8.0f, 8.0f, 6.0f, 2.0f, 3.5f, 7.0f, 8.3f, 3f, 7f, 7f, 4f, 7f, 3.5f,
            2.3f, 2f, 3.8f, 1.0f, 3f, 2f, 2.5f, 5f, 2.3f, 3.5f, 8f, 6f, 6.5f, 4.5f, 8f, 8f, 6.5f, 3.8f, 8f};

    public float defaultMetValue = 4.3f;
    /**
     * Multiplier in the click listener's calorie sum: userWeight * MET / 24 * seconds / 3600.
     */
    public float userWeight = 1493f;

    public ExerciseAdapter(Context context, ExerciseActivity activity, List<Exercise> exercises, int repeatCount, ExerciseBottomSheet sheet) {
        this.context = context;
        this.exercises = exercises;
        this.repeatCount = repeatCount;
        this.sheet = sheet;
        this.activity = activity;
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_item_layout, parent, false);
        // Assigned every time a holder is created; onBindViewHolder and ExerciseItemClickListener
        // both read it, so they depend on this line having run.
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        return new ExerciseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExerciseViewHolder holder, int position) {


        // Only the card at the saved current position gets the highlight color; every other card
        // is reset to white, because recycled holders keep whatever color they were given before.
        if(position == prefs.getInt("currentExercisePosition", 0)){
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.card_background_color));
        }else{
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));
        }
        if (position < exercises.size()) {
            Exercise exercise = exercises.get(position);
            holder.titleView.setText(exercises.get(position).title);
            // Example: 90 seconds gives "1 min 30 sec", 45 gives "45 sec", 120 gives "2 min";
            // exactly 60 has no remainder and gives "1 min".
            holder.durationView.setText( (exercises.get(position).durationSeconds%60 != 0 )? ((int)exercises.get(position).durationSeconds > 60 ? (exercises.get(position).durationSeconds/60 + " min ") : "") + (exercises.get(position).durationSeconds%60) + " sec" :(exercises.get(position).durationSeconds/60) +" min");

        } else if (position == exercises.size()) {
            //For loop in a training program
            if(repeatCount > 0) {
                holder.titleView.setText(context.getString(R.string.repeat_the_pack));
                holder.durationView.setText(context.getResources().getQuantityString(R.plurals.times, repeatCount, repeatCount));
            }
        }

        // The listener captures the position at bind time, and a new one replaces the old listener
        // on each rebind.
        holder.cardView.setOnClickListener(new ExerciseItemClickListener(this, position));

    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }
}
