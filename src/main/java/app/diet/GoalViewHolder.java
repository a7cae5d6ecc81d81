/*
 * Keeps the goal row's text view, found once by id, so GoalAdapter can set each row's string
 * directly.
 */
package app.diet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import running.workout.weightloss.R;

public class GoalViewHolder extends RecyclerView.ViewHolder{

    public TextView goalText;

    public GoalViewHolder(@NonNull View itemView) {
        super(itemView);

        goalText = itemView.findViewById(R.id.goalTextView);
    }
}
