/*
 * Supplies a fixed row of three quick-action cards: water tracking, workouts and settings, in that
 * order. onBindViewHolder picks each card's label and icon by position, and for the water card
 * only it also shows today's intake. It then attaches a QuickLaunchClickListener carrying the same
 * position, so both classes must agree on what positions 0 to 2 mean. The water count comes from
 * the "todaysTotal" integer in the "prefs.xml" preferences file.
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

import app.article.AppSettings;

import running.workout.weightloss.R;

public class QuickLaunchAdapter extends RecyclerView.Adapter {
    public Context context;
    public SharedPreferences prefs;
    /**
     * Holds only the most recently inflated card view; each onCreateViewHolder call replaces it.
     */
    public View quickView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the view itself.
        quickView = LayoutInflater.from(context).inflate(R.layout.quick_launch_content, viewGroup, false);
        return new QuickLaunchViewHolder(quickView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        QuickLaunchViewHolder viewHolder = (QuickLaunchViewHolder) holder;
        try {
            if (position == 0) {
                viewHolder.typeText.setText(context.getString(R.string.keep_drinking));
                try {
                    viewHolder.countText.setVisibility(View.VISIBLE);
                    // Uses the stored total, or 0 when none is saved; a saved 1500, for example,
                    // is passed into the total_water_text format as the string "1500".
                    viewHolder.countText.setText(context.getResources().getString(R.string.total_water_text, "" + prefs.getInt("todaysTotal", 0)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The same drawable is both loaded and used as placeholder, so the card shows the
                // icon before the load finishes.
                Glide.with(context).load(ResourcesCompat.getDrawable(context.getResources(), R.drawable.quick_water_icon, null)).fitCenter().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.quick_water_icon, null)).into(viewHolder.iconView);
            } else if (position == 1) {
                viewHolder.typeText.setText(context.getString(R.string.workout));
                // A recycled holder may have been the water card, so the count line must be hidden
                // again here and on the settings card.
                viewHolder.countText.setVisibility(View.GONE);
                Glide.with(context).load(ResourcesCompat.getDrawable(context.getResources(), R.drawable.quick_exercise_icon, null)).fitCenter().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.quick_exercise_icon, null)).into(viewHolder.iconView);
            }  else if (position == 2) {
                viewHolder.typeText.setText(context.getString(R.string.settings));
                viewHolder.countText.setVisibility(View.GONE);
                Glide.with(context).load(ResourcesCompat.getDrawable(context.getResources(), R.drawable.quick_settings_icon, null)).fitCenter().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.quick_settings_icon, null)).into(viewHolder.iconView);
            }
        } catch (Exception e) {
            // A failure while setting text or images leaves the card partly filled, but the click
            // listener below is still attached.
            e.printStackTrace();
        }
        viewHolder.cardView.setOnClickListener(new QuickLaunchClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // Fixed at three, matching the positions handled in onBindViewHolder and in
        // QuickLaunchClickListener.
        return 3;
    }

    public static class QuickLaunchViewHolder extends RecyclerView.ViewHolder {
        public TextView typeText;
        public TextView countText;
        public CardView cardView;
        public ImageView iconView;

        public QuickLaunchViewHolder(View quickContentView) {
            super(quickContentView);
            typeText = quickContentView.findViewById(R.id.quick_type_text);
            countText = quickContentView.findViewById(R.id.quick_count_text);
            cardView = quickContentView.findViewById(R.id.quickHomeCard);
            iconView = quickContentView.findViewById(R.id.quick_image_view);
        }
    }

    public QuickLaunchAdapter(Context context, AppSettings settings) {
        this.context = context;
        // Opens the preferences file named "prefs.xml" in private mode, the same store read for
        // the water count.
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

}
