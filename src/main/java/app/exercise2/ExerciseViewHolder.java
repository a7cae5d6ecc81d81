/*
 * Looks up a row's icon, title, duration, top bar and description views once, when the row is
 * created, and keeps them in public fields that ExerciseListAdapter reads on every bind instead of
 * searching the row again.
 */
package app.exercise2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import running.workout.weightloss.R;

public class ExerciseViewHolder extends RecyclerView.ViewHolder {
    public ImageView expandIcon;
    public TextView title;
    public TextView duration;
    public View topBar;
    public TextView description;


    public ExerciseViewHolder(View view) {
        super(view);
        this.expandIcon = (ImageView) view.findViewById(R.id.expandCollapseIconImageView);
        this.title = (TextView) view.findViewById(R.id.titleTextView);
        this.duration = (TextView) view.findViewById(R.id.durationTextView);
        this.topBar = view.findViewById(R.id.topBarLayout);
        this.description = (TextView) view.findViewById(R.id.descriptionTextView);

    }
}
