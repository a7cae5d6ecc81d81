/*
 * Binds a list of story cards, each showing a title, a thumbnail, a background image and a
 * coloured rounded border taken from its StoryItem. The first position gets its own view type and
 * layout. Each bound card gets a StoryCardClickListener built from the title text as it appears on
 * the card. Preferences are opened under the package name so that listener can read the saved
 * language for analytics.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import running.workout.weightloss.R;

public class StoriesAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<StoryItem> items;
    public SharedPreferences prefs;
    public int createCount = 0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;

        // Only the first card uses the start layout
        createCount++;
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.praveena_stories_start, viewGroup, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.praveena_stories, viewGroup, false);
        }

        return new StoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        StoryViewHolder viewHolder = (StoryViewHolder) holder;
        try {
            viewHolder.titleText.setText(items.get(position).title);
            try {
                // Both gradient stops are white, so the fill is solid white and only the 4 px
                // stroke carries the item's colour.
                int[] colors = {Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")};
                GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                // A null or malformed colour string throws here; the inner catch then keeps the
                // card's default background while the title and images still load.
                gd.setStroke(4, Color.parseColor(items.get(position).color.trim()));
                gd.setCornerRadius(40F);
                viewHolder.cardView.setBackgroundDrawable(gd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Glide.with(context).load(items.get(position).imageUrl).placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default, null)).into(viewHolder.storyImage);
            Glide.with(context).load(items.get(position).backgroundUrl).into(viewHolder.backgroundImage);
            // The listener gets the text as set on the view, which is the item's title.
            String storyName = viewHolder.titleText.getText().toString();
            viewHolder.cardView.setOnClickListener(new StoryCardClickListener(this, storyName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public StoriesAdapter(Context context, ArrayList<StoryItem> items) {
        this.context = context;
        this.items = items;
        // Mode 0 is private mode.
        prefs = context.getSharedPreferences(context.getPackageName(), 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is type 1 and every other position is type 0, so RecyclerView keeps a
        // separate recycle pool for the first card and never reuses its layout elsewhere.
        return position == 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public static class StoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView storyImage;
        public ImageView backgroundImage;
        public CardView cardView;
        public StoryViewHolder(View view) {
            super(view);
            this.storyImage = view.findViewById(R.id.storiesImageView);
            this.backgroundImage = view.findViewById(R.id.mainBackgroundIv);
            this.titleText = view.findViewById(R.id.textViewStorycard);
            this.cardView = view.findViewById(R.id.storiesCardView);
        }
    }
}
