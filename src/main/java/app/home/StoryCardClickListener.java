/*
 * Opens the stories screen for the tapped card, passing the card's title as the "dietData" extra,
 * after logging a "ClickedStoryCard" analytics event with the title and saved language. The two
 * steps sit in separate try blocks, so a failed analytics call does not stop the screen from
 * opening.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import walking.workout.weightloss.new_you_fragment.PraveenaStoriesActivity;

public class StoryCardClickListener implements View.OnClickListener {

    public final String storyName;
    public final StoriesAdapter adapter;

    public StoryCardClickListener(StoriesAdapter adapter, String storyName) {
        this.adapter = adapter;
        this.storyName = storyName;
    }

    @Override
    public void onClick(View view) {
        try {
            Bundle params = new Bundle();
            // Falls back to "en" when no language is saved.
            params.putString("language", adapter.prefs.getString("lang", "en"));
            params.putString("storyName", storyName);
            FirebaseAnalytics.getInstance(adapter.context).logEvent("ClickedStoryCard", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Intent intent = new Intent(adapter.context, PraveenaStoriesActivity.class);
            intent.putExtra("dietData", storyName);
            adapter.context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
