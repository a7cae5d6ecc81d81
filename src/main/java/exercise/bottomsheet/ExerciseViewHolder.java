/*
 * Holds the title, duration and card views of one inflated bottom-sheet item, looked up once by id
 * so ExerciseAdapter can rebind and recolor them without searching again.
 */
package exercise.bottomsheet;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import running.workout.weightloss.R;

public class ExerciseViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView, durationView;
    public CardView cardView;

    public ExerciseViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.titleTextView);
        durationView = itemView.findViewById(R.id.durationTextView);
        cardView = itemView.findViewById(R.id.exerciseCardView);
    }
}
