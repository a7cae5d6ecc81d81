/*
 * Feeds a fixed three-row list of workout types into a RecyclerView, with no backing data list.
 * Each bound position takes its name, description and icon from string and drawable resources.
 * Every card gets a WorkoutCardClickListener carrying that position, which is the only thing
 * identifying the row to the listener.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import running.workout.weightloss.R;

public class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.WorkoutViewHolder> {

    public Context context;
    public SharedPreferences prefs;
    /**
     * Holds the most recently inflated row view; every row uses the same layout.
     */
    public View inflatedView;

    public WorkoutAdapter(Context context) {
        this.context = context;

        // The same prefs.xml file that SubsetAdapter opens.
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }


    @Override
    public WorkoutViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // There is only one view type, so every holder gets other_workout_home_data.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.other_workout_home_data,viewGroup,false);

        return new WorkoutViewHolder(inflatedView);
    }

    public static class WorkoutViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, descText;
        public CardView cardView;
        public ImageView iconImageView;

        public WorkoutViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.workoutNameText);
            descText = itemView.findViewById(R.id.workoutDesc);
            cardView = itemView.findViewById(R.id.workoutHomeCard);
            iconImageView = itemView.findViewById(R.id.icon_image_view);
        }

    }

    @Override
    public void onBindViewHolder(WorkoutViewHolder holder, int position) {

        // Resource and Glide failures are caught, so the click listener below is still set.
        try {

            // walking workout
            if(position == 0) {

                holder.nameText.setText(context.getString(R.string.walking_text));

                holder.descText.setText(context.getString(R.string.walking_desc_text));

                // Glide is given an already-loaded drawable rather than a URL, with tile_default
                // as the placeholder.
                Glide.with(context)
                        .load(ResourcesCompat
                                .getDrawable(context.getResources(), R.drawable.walking_workout, null))
                        .placeholder(ResourcesCompat
                                .getDrawable(context.getResources(), R.drawable.tile_default, null))
                        .into(holder.iconImageView);

            } else if(position == 5) {

                holder.nameText.setText(context.getString(R.string.jogging_text));

                holder.descText.setText(context.getString(R.string.jogging_desc_text));

                Glide.with(context)
                        .load(ResourcesCompat
                                .getDrawable(context.getResources(), R.drawable.jogging_workout, null))
                        .placeholder(ResourcesCompat
                                .getDrawable(context.getResources(), R.drawable.tile_default, null))
                        .into(holder.iconImageView);
              } else if(position == 1) {

                // Position 1 is running.
                holder.nameText.setText(context.getString(R.string.running_text));
                holder.descText.setText(context.getString(R.string.running_desc_text));

                Glide.with(context)
                        .load(ResourcesCompat
                                .getDrawable(context.getResources(), R.drawable.running_workout, null))
                        .placeholder(ResourcesCompat
                                .getDrawable(context.getResources(), R.drawable.tile_default, null))
                        .into(holder.iconImageView);

            } else if(position == 2) {

                // Position 2 is cycling, the last row, since getItemCount reports three.
                holder.nameText.setText(context.getString(R.string.cycling_text));
                holder.descText.setText(context.getString(R.string.cycling_desc_text));

                Glide.with(context)
                        .load(ResourcesCompat
                                .getDrawable(context.getResources(), R.drawable.cycling_workout, null))
                        .placeholder(ResourcesCompat
                                .getDrawable(context.getResources(), R.drawable.tile_default, null))
                        .into(holder.iconImageView);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The position passed here is all the listener has to tell which workout was tapped.
        holder.cardView.setOnClickListener(new WorkoutCardClickListener(this,position));

    }

    @Override
    public int getItemCount() {
        // Fixed at three rows, so the bound positions are 0, 1 and 2.
        return 3;
    }

}
