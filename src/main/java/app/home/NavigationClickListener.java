/*
 * Handles a click for one of two screens, chosen by the constructor that built it: for the stories
 * screen it moves the progress bar on to the next story, and for the pack screen it starts the
 * exercise screen for the loaded workout. The start path first sets the "walked" preference to
 * true. It then joins the workout's exercises into one delimited string and passes it, with the
 * workout's hero flag, loop count and image URL, as intent extras, animating from the start
 * button. Any exception in that path is caught and logged, so the click does not crash the
 * activity.
 */
package app.home;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Iterator;

import jp.shts.android.storiesprogressview.StoriesProgressView;

import running.workout.weightloss.R;

import app.plans.Exercise;
import app.plans.Workout;

import walking.workout.weightloss.exercise_activity.ExerciseActivity;
import walking.workout.weightloss.new_you_fragment.PraveenaStoriesActivity;
import walking.workout.weightloss.pack_activity.PackActivity;

public final class NavigationClickListener implements View.OnClickListener {
    /**
     * 0 selects the stories branch and 1 the pack branch; onClick treats every value other than 0
     * as the pack branch, so target must be the matching activity.
     */
    public final int type;
    /**
     * Held as Object and cast in onClick; each constructor sets it together with type, so the cast
     * matches the branch taken.
     */
    public final Object target;

    public NavigationClickListener(PraveenaStoriesActivity praveenaStoriesActivity) {
        this.type = 0;
        this.target = praveenaStoriesActivity;
    }

    public NavigationClickListener(PackActivity packActivity) {
        this.type = 1;
        this.target = packActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PraveenaStoriesActivity praveenaStoriesActivity = (PraveenaStoriesActivity) this.target;
                StoriesProgressView storiesProgressView = praveenaStoriesActivity.storiesView;
                // Skip to the next story
                if (storiesProgressView != null) {
                    storiesProgressView.skip();
                }
                return;
            default:
                PackActivity packActivity = (PackActivity) this.target;
                Workout workout = packActivity.pack;
                ArrayList<Exercise> arrayList = workout != null ? workout.exercises : null;
                int size = arrayList != null ? arrayList.size() : 0;
                // A missing pack, a missing list or an empty list all give size 0, and the click
                // then does nothing.
                if (size > 0) {
                    try {
                        Intent intent = new Intent(packActivity, ExerciseActivity.class);
                        Button button = (Button) packActivity.findViewById(R.id.startButton);
                        // Scene transitions pair views by transition name, so this name links the
                        // start button to the view with the same name in the next screen.
                        ActivityOptions makeSceneTransitionAnimation = ActivityOptions.makeSceneTransitionAnimation(packActivity, button, "start_button_transition");
                        // The before and after logs read the same key; apply() updates the
                        // in-memory preferences at once, so the after log already reads true.
                        Log.d("walkingdata", "walked before " + (packActivity.prefs != null ? Boolean.valueOf(packActivity.prefs.getBoolean("walked", false)) : null));
                        SharedPreferences sharedPreferences = packActivity.prefs;
                        if (sharedPreferences != null) {
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            if (edit != null) {
                                SharedPreferences.Editor putBoolean = edit.putBoolean("walked", true);
                                if (putBoolean != null) {
                                    putBoolean.apply();
                                }
                            }
                        }
                        Log.d("walkingdata", "walked after " + (packActivity.prefs != null ? Boolean.valueOf(packActivity.prefs.getBoolean("walked", false)) : null));
                        // Reads pack again without a null check; the size > 0 test above already
                        // showed that pack and its list are non-null.
                        Iterable iterable = packActivity.pack.exercises;
                        Iterator it = iterable.iterator();
                        // Each exercise is written as ";%;"-separated fields, exercises end with "|^|"
                        String str = "";
                        while (it.hasNext()) {
                            Exercise exercise = (Exercise) it.next();
                            // For example, a 30-second exercise titled Squats with loop count 2
                            // appends "Squats;%;30;%;" then its video URL, ";%;", its description,
                            // ";%;2|^|", so the string ends with the terminator after the last
                            // exercise.
                            str = str + exercise.title + ";%;" + exercise.durationSeconds + ";%;" + exercise.videoUrl + ";%;" + exercise.description + ";%;" + exercise.loopCount + "|^|";
                        }
                        intent.putExtra("exercises", str);
                        Workout workout2 = packActivity.pack;
                        // pack was found non-null above, so these ternaries take their first
                        // branch here.
                        intent.putExtra("isHero", workout2 != null ? Boolean.valueOf(workout2.isHero) : null);
                        Workout workout3 = packActivity.pack;
                        intent.putExtra("loop", workout3 != null ? Integer.valueOf(workout3.loopCount) : null);
                        Workout workout4 = packActivity.pack;
                        intent.putExtra("imageUrl", workout4 != null ? workout4.imageUrl : null);
                        packActivity.startActivity(intent, makeSceneTransitionAnimation.toBundle());
                        return;
                    } catch (Exception e) {
                        Log.d("onclickerror", "start button " + e.getMessage());
                        e.printStackTrace();
                        return;
                    }
                }
                return;
        }
    }
}
