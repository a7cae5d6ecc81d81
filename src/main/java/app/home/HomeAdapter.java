/*
 * Builds the home screen's vertical list of sections. Each position's heading key picks a title
 * and, for six of the eight handled keys, a horizontal child adapter that is built fresh on every
 * bind. refreshStories and refresh swap in new story or workout data and a new heading list, then
 * rebind every row. supplementItems and supplementTitle are public fields that callers set
 * directly. The section adapters get shared state from here: workoutName, workouts, and the
 * prefs.xml values categoryPosition and youorallworkout.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

import app.article.AppSettings;
import app.plans.Workout;

import running.workout.weightloss.R;

import walking.workout.weightloss.new_you_fragment.carnival.CarnivalActivity;

/**
 * The list of YourFragment: one row per heading key, each
 * row holding the section adapter for that key. "freeVideo" has no section of its own, so its row
 * stays empty.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.SectionViewHolder> {
    /**
     * Used to inflate rows, to resolve title strings and to build every section adapter; activity
     * is passed only to SupplementAdapter.
     */
    public Context context;
    public Activity activity;
    public AppSettings appSettings;
    /**
     * Opened once in the constructor and read again on each bind of the subSetPortion row.
     */
    public SharedPreferences prefs;
    /**
     * Row order and row count; a key that matches no case still gets a row, with both its title
     * and its list hidden.
     */
    public ArrayList<String> heading;
    public InterstitialAd interstitialAd;
    /**
     * These start empty, so a bind before any refresh still builds its sections, only with empty
     * lists.
     */
    public ArrayList<StoryItem> storyItems = new ArrayList<>();
    public ArrayList<SupplementItem> supplementItems = new ArrayList<>();
    /**
     * While this is empty, the supplementaryDiet row falls back to the string resource title.
     */
    public String supplementTitle = "";
    public ArrayList<Workout> workouts = new ArrayList<>();
    /**
     * Serves as the mainWorkoutCard title and is also passed to SubsetAdapter; while it is empty,
     * that title is hidden.
     */
    public String workoutName = "";

    public HomeAdapter(Context context, Activity activity, AppSettings appSettings, ArrayList<String> heading,
                       ArrayList<Integer> headingSpan, int width, int height, InterstitialAd interstitialAd) {
        this.context = context;
        this.activity = activity;
        this.appSettings = appSettings;
        this.heading = heading;
        this.interstitialAd = interstitialAd;
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /**
     * notifyDataSetChanged rebinds every row, so the LearnStories section is rebuilt around the
     * new storyItems list.
     */
    public void refreshStories(ArrayList<StoryItem> storyItems, ArrayList<String> heading, ArrayList<Integer> headingSpan) {
        this.storyItems = storyItems;
        this.heading = heading;
        notifyDataSetChanged();
    }

    /**
     * Both mainWorkoutCard and subSetPortion read workoutName, and subSetPortion also reads
     * workouts, so each of them is rebuilt on the rebind.
     */
    public void refresh(ArrayList<Workout> workouts, ArrayList<String> heading, ArrayList<Integer> headingSpan, String workoutName) {
        this.workouts = workouts;
        this.heading = heading;
        this.workoutName = workoutName;
        notifyDataSetChanged();
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attach set to false gives the row the parent's layout
        // params and leaves attaching to RecyclerView.
        return new SectionViewHolder(LayoutInflater.from(context).inflate(R.layout.home_section, parent, false));
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        // Both start as null, so a case that sets only one of them, or a key with no case, hides
        // the part that is missing.
        String title = null;
        RecyclerView.Adapter section = null;
        // Holders are recycled, so this must be cleared: a holder that once showed carnival would
        // otherwise go on opening CarnivalActivity from another row.
        holder.itemView.setOnClickListener(null);
        switch (heading.get(position)) {
            case "yourHeadLayout":
                title = context.getString(R.string.home_quick_launch);
                section = new QuickLaunchAdapter(context, appSettings);
                break;
            case "mainWorkoutCard":
                title = workoutName;
                break;
            case "subSetPortion":
                // Math.max turns a negative stored categoryPosition into 0; when no values are
                // stored, the defaults are position 0 and "you".
                section = new SubsetAdapter(context, workoutName, Math.max(prefs.getInt("categoryPosition", 0), 0), workouts, prefs.getString("youorallworkout", "you"));
                break;
            case "LearnStories":
                title = context.getString(R.string.home_learn_stories);
                section = new StoriesAdapter(context, storyItems);
                break;
            case "otherWorkouts":
                title = context.getString(R.string.home_other_workouts);
                section = new WorkoutAdapter(context);
                break;
            case "supplementaryDiet":
                // For example, supplementTitle "" shows R.string.home_supplementary_diet, while
                // "Keto" shows "Keto".
                title = supplementTitle.isEmpty() ? context.getString(R.string.home_supplementary_diet) : supplementTitle;
                section = new SupplementAdapter(context, activity, supplementItems);
                break;
            case "wellnessVideo":
                title = context.getString(R.string.home_wellness_videos);
                section = new MeditationAdapter(context);
                break;
            case "carnival":
                title = context.getString(R.string.home_carnival);
                // Carnival has no list, so the whole row is the tap target.
                holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, CarnivalActivity.class)));
                break;
        }
        holder.titleText.setText(title);
        holder.titleText.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        // Rows that show only a title pass null here, which detaches any adapter the recycled
        // holder still had.
        holder.sectionList.setAdapter(section);
        holder.sectionList.setVisibility(section == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return heading.size();
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RecyclerView sectionList;

        public SectionViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.homeSectionTitle);
            sectionList = itemView.findViewById(R.id.homeSectionList);
            // Set once per holder, so every section scrolls sideways inside the vertical home
            // list.
            sectionList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
