/*
 * Starts the day detail screen with a Workout built by hand and the extras the day list sends. It
 * checks the toolbar title and the exercise rows, and what the start button launches for an open
 * day and for a locked one. The last test binds one adapter row holder to several positions in
 * turn, as the RecyclerView does when it reuses a row.
 */
package walking.workout.weightloss.pack_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import app.plans.Exercise;
import exercise.ui.ExerciseAdapter;
import app.plans.Workout;
import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.exercise_activity.ExerciseActivity;

@RunWith(RobolectricTestRunner.class)
public class PackActivityTest {

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    /** A day as PackDaysListActivity builds it: image in name, title in description, lock in category. */
    static Workout day(String lock) {
        // Two exercises of 60 s and 300 s; the 360 passed to the Workout is their sum.
        ArrayList<Exercise> exercises = new ArrayList<>(Arrays.asList(
                new Exercise("Warm-up", 60, "", false, "Walk slowly.", 1),
                new Exercise("Brisk walking", 300, "", false, "Walk fast.", 1)));
        return new Workout("w1", false, false, "An easy start", "https://media.example/wellness/Packs/walk-1.png",
                "Day 1", lock, exercises, 1, 360);
    }

    /** The intent PackClickListener / SubsetClickListener send. */
    static Intent open(Workout day) {
        // noOfDaysVal 0 is the first day's zero-based index.
        return new Intent(RuntimeEnvironment.getApplication(), PackActivity.class)
                .putExtra("noOfDaysVal", 0)
                .putExtra("pack_name", "Walk to Lose Weight")
                .putExtra("pack_extra", day)
                .putExtra("itemPremium", day.premium);
    }

    @Test
    public void showsTheDayAndStartsThePlayer() {
        PackActivity pack = Robolectric.buildActivity(PackActivity.class, open(day("false"))).setup().get();
        // Idling runs work the screen posted at start-up before the title and rows are read.
        ShadowLooper.idleMainLooper();

        assertEquals("Day 1", ((CollapsingToolbarLayout) pack.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        RecyclerView rows = pack.findViewById(R.id.exercisesRecyclerView);
        // Laying out by hand makes the RecyclerView create and bind rows for both exercises.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals("Warm-up", ((TextView) rows.getChildAt(0).findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Brisk walking", ((TextView) rows.getChildAt(1).findViewById(R.id.titleTextView)).getText().toString());

        pack.findViewById(R.id.startButton).performClick();
        Intent player = shadowOf(pack).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), player.getComponent().getClassName());
        // Each exercise's fields are joined by ";%;" in the order title, duration, the empty third
        // string, description and loop. Every exercise, the last included, ends in "|^|".
        assertEquals("Warm-up;%;60;%;;%;Walk slowly.;%;1|^|Brisk walking;%;300;%;;%;Walk fast.;%;1|^|", player.getStringExtra("exercises"));
        assertEquals(360L, player.getLongExtra("totalDuration", 0));
        assertEquals("https://media.example/wellness/Packs/walk-1.png", player.getStringExtra("imageUrl"));
        assertEquals("Walk to Lose Weight", player.getStringExtra("pack_name"));
        assertTrue(player.getBooleanExtra("exerciseStart", false));
        // Starting the player resets "currentExercisePosition" to 0.
        assertEquals(0, pack.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("currentExercisePosition", -1));
    }

    @Test
    public void aLockedDaySendsANonPayerToThePremiumPage() {
        // No subscription is stored, so the locked day sends the user to MainActivity instead of
        // the player.
        PackActivity pack = Robolectric.buildActivity(PackActivity.class, open(day("true"))).setup().get();
        pack.findViewById(R.id.startButton).performClick();
        Intent next = shadowOf(pack).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fromCardView", next.getStringExtra("fromCardView"));
    }

    /** The list reuses a row's views for another row as it scrolls or updates. */
    @Test
    public void aReusedRowShowsOnlyItsOwnExercise() {
        PackActivity pack = Robolectric.buildActivity(PackActivity.class, open(day("false"))).setup().get();
        RecyclerView rows = pack.findViewById(R.id.exercisesRecyclerView);
        ExerciseAdapter adapter = (ExerciseAdapter) rows.getAdapter();
        // A holder created by the adapter itself and bound by hand, which stands in for the
        // RecyclerView reusing a row.
        ExerciseAdapter.ExerciseViewHolder row = adapter.onCreateViewHolder(rows, 0);

        // Position 6 lies past the two exercises; the row is made INVISIBLE rather than failing.
        adapter.onBindViewHolder(row, 6);
        assertEquals(View.INVISIBLE, row.rootView.getVisibility());
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.rootView.getVisibility());
        // The tap opens the description of exercise 0. Rebinding to 1 hides it, back at 0 it shows
        // again, and past the end at 2 it is hidden. The open state follows the position, not the
        // holder.
        row.descriptionView.performClick();
        assertEquals("Walk slowly.", row.descriptionView.getText().toString());

        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.descriptionView.getVisibility());
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.descriptionView.getVisibility());
        adapter.onBindViewHolder(row, 2);
        assertEquals(View.GONE, row.descriptionView.getVisibility());
    }
}
