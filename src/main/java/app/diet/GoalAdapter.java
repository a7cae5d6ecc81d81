/*
 * Shows at most the first five strings of a goal list, one string per goal_data row's text view.
 */
package app.diet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import running.workout.weightloss.R;

public class GoalAdapter extends RecyclerView.Adapter<GoalViewHolder>{

    public Context context;
    /**
     * Holds only the latest inflated view, because each new holder overwrites it.
     */
    public View goalView;
    public ArrayList<String> goals;

    @Override
    public GoalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        goalView = LayoutInflater.from(context).inflate(R.layout.goal_data,parent,false);
        return new GoalViewHolder(goalView);
    }

    @Override
    public void onBindViewHolder(@NonNull GoalViewHolder holder, int position) {

        holder.goalText.setText(goals.get(position));
    }

    @Override
    public int getItemCount() {
        // Caps the row count: 8 goals give 5 rows (positions 0 to 4) and 3 goals give 3, so goals
        // past the fifth are never bound.
        return Math.min(goals.size(),5);
    }

    public GoalAdapter(Context context, ArrayList<String> goals) {

        this.context = context;
        this.goals = goals;
    }
}
