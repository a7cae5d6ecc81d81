/*
 * Handles a tap on one of the three meditation cards. It logs a Firebase Analytics event tagged
 * with the saved language, then opens VideoHomeActivity with an "appName" extra that differs per
 * card. It reads the adapter's public context and prefs fields, which the adapter sets in its
 * constructor. Logging and navigation sit in separate try blocks, so a failed log still lets the
 * activity start.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import walking.workout.weightloss.video_home.VideoHomeActivity;

public class MeditationCardClickListener implements View.OnClickListener {
    public final MeditationAdapter adapter;
    /**
     * Fixed at bind time: 0, 1 and 2 pick a card, and any other value makes a tap do nothing.
     */
    public final int position;

    public MeditationCardClickListener(MeditationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        try {
            if (position == 0) {

                try {

                    Bundle bndl=new Bundle();
                    // "lang" falls back to "en" when the preference has never been saved.
                    bndl.putString( "language", adapter.prefs.getString("lang","en"));

                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(adapter.context);
                    // Each card logs its own event name with the same language parameter.
                    mFirebaseAnalytics.logEvent("ClickedYogaMeditationCard",bndl);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    try {
                        Intent intent = new Intent(adapter.context, VideoHomeActivity.class);
                        // This string is the only value that differs between the three cards'
                        // intents.
                        intent.putExtra("appName", "com.rstream.yogatraining");
                        adapter.context.startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else if(position==1){

                try {
                    Bundle bndl=new Bundle();
                    bndl.putString( "language", adapter.prefs.getString("lang","en"));

                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(adapter.context);
                    mFirebaseAnalytics.logEvent("ClickedMindFullnessCard",bndl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                try {
                    Intent intent = new Intent(adapter.context, VideoHomeActivity.class);
                    intent.putExtra("appName", "com.rstream.mindfulness");
                    adapter.context.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else if(position==2){

                try {

                    Bundle bndl=new Bundle();
                    bndl.putString( "language", adapter.prefs.getString("lang","en"));

                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(adapter.context);
                    mFirebaseAnalytics.logEvent("ClickedMeditationFocusCard",bndl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                try {
                    Intent intent = new Intent(adapter.context, VideoHomeActivity.class);
                    intent.putExtra("appName", "app.guided.meditation.focus");
                    adapter.context.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }


        } catch (Exception e) {
            // Catches anything outside the inner blocks, prints it and leaves the tap without
            // effect.
            e.printStackTrace();
        }
    }
}
