/*
 * Fills a RecyclerView with one row per Exercise, showing its title, a duration built from
 * durationSeconds, and a description with an expand icon when a description exists. After the
 * exercises, a row offering to repeat the pack appears when repeatCount is positive, and short
 * lists get invisible filler rows. onCreateViewHolder inflates each row into an
 * ExerciseViewHolder, and onBindViewHolder then fills that holder's views by position.
 */
package app.exercise2;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.plans.Exercise;

import running.workout.weightloss.R;

public class ExerciseListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Exercise> exercises = null;
    public int repeatCount;
    /**
     * Holds the row most recently inflated by onCreateViewHolder; it is overwritten each time a
     * row is created.
     */
    public View vx;

    public ExerciseListAdapter(Context context, List<Exercise> exercises, int repeatCount) {
        this.context = context;
        this.exercises = exercises;
        this.repeatCount = repeatCount;
        // Logs each exercise's duration once at construction; an empty list logs nothing, and a
        // null list throws here.
        for (int i = 0; i < exercises.size(); i++) {
            Log.d("exercisescount", "" + exercises.get(i).durationSeconds);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExerciseViewHolder holder1 = (ExerciseViewHolder) holder;
        // Recycled holders may come from padding rows made invisible below, so every bind first
        // makes the row visible again.
        holder1.itemView.setVisibility(View.VISIBLE);
        if (position < this.exercises.size()) {
            try {
                holder1.title.setText(this.exercises.get(position).title);
                // Whole minutes show only minutes, so 120 shows "2 min" and 0 shows "0 min"; 90
                // falls to the next branch as "1 min 30 sec"; 45 gives "45 sec".
                if (this.exercises.get(position).durationSeconds % 60 == 0) {
                    holder1.duration.setText((this.exercises.get(position).durationSeconds / 60) + " min");
                } else if (((int) this.exercises.get(position).durationSeconds) > 60) {
                    holder1.duration.setText((this.exercises.get(position).durationSeconds / 60) + " min " + (this.exercises.get(position).durationSeconds % 60) + " sec");
                } else {
                    holder1.duration.setText((this.exercises.get(position).durationSeconds % 60) + " sec");
                }
                // A null, empty or literal "null" description hides the icon and collapses the
                // description, and the early return skips the lines that would show them again.
                if (this.exercises.get(position).description == null || this.exercises.get(position).description.equals("") || this.exercises.get(position).description.equals("null")) {
                    holder1.expandIcon.setVisibility(View.INVISIBLE);
                    holder1.description.setVisibility(View.GONE);
                    return;
                }
                // Both views are made visible again because a recycled holder may have been hidden
                // by the branch above.
                holder1.description.setVisibility(View.VISIBLE);
                holder1.expandIcon.setVisibility(View.VISIBLE);
                holder1.description.setText(this.exercises.get(position).description);

            } catch (Exception e) {
                // Any failure while binding is printed and leaves the row partly filled instead of
                // ending the bind with an exception.
                e.printStackTrace();

            }


        } else {
            try {
                // Rows past the list hold the "repeat" row, then blank padding rows
                if (position != this.exercises.size() || this.repeatCount <= 0) {
                    holder1.itemView.setVisibility(View.INVISIBLE);
                    return;
                }
                holder1.title.setText(this.context.getString(R.string.repeat_the_pack));
                TextView textView = holder1.duration;
                Resources resources = this.context.getResources();
                int i = this.repeatCount;
                // getQuantityString picks the plural form for repeatCount and formats the same
                // number into it.
                textView.setText(resources.getQuantityString(R.plurals.times, i, Integer.valueOf(i)));
                // The repeat row has no exercise, so it has no description
                holder1.expandIcon.setVisibility(View.INVISIBLE);
                holder1.description.setVisibility(View.GONE);
            } catch (Resources.NotFoundException e2) {
                // Only a missing resource is caught here; other exceptions leave onBindViewHolder.
                e2.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rowView = LayoutInflater.from(this.context).inflate(R.layout.exercise_item_new, viewGroup, false);
        this.vx = rowView;
        return new ExerciseViewHolder(rowView);
    }

    // Lists of 2 to 6 rows are padded up to 7 rows
    @Override
    public int getItemCount() {
        // For example, 3 exercises with repeatCount 2 give 4 rows, padded to 7; 8 exercises stay
        // 8; one exercise with no repeat stays 1, and an empty list with no repeat gives 0.
        int size = this.exercises.size();
        int i = this.repeatCount;
        if (i > 0) {
            size++;
        }
        if (size >= 7 || size <= 1) {
            return size;
        }
        return size + (7 - size);
    }
}
