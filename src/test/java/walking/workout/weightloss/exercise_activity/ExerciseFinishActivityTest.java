/*
 * Tests the workout finish screen, which reads the day count and totals that the player left in
 * "prefs.xml" and the pack name from its intent. On launch it rewrites the "finishedData" JSON
 * list: it drops the entry whose name equals the pack name exactly and appends a fresh one with
 * the current day. The screen shows the week, the rounded calories, the minutes and the ticked
 * days of the week. Its share button sends the picture, and its done button returns to the home
 * screen.
 */
package walking.workout.weightloss.exercise_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.SecondActivity;

@RunWith(RobolectricTestRunner.class)
public class ExerciseFinishActivityTest {

    private SharedPreferences prefs;

    @Before
    public void host() throws Exception {
        Host.startProviders();
        // Must be the file the player writes, since the finish screen reads its day count and
        // totals from it.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    private static String text(ExerciseFinishActivity finish, int id) {
        return ((TextView) finish.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsTheDayShowsTheTotalsAndGoesHome() throws Exception {
        // the player has counted day 9 of the pack (dateClicked after its ++) and the totals
        prefs.edit().putInt("dateClicked", 9).putFloat("metValueSum", 41.6f).putLong("totalWorkoutTime", 125)
                .putString("finishedData", "[{\"finishCatName\":\"Walk to Lose Weight\",\"finishDay\":8},{\"finishCatName\":\"Brisk Walking\",\"finishDay\":2}]")
                .commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseFinishActivity.class)
                .putExtra("pack_name", "Walk to Lose Weight");
        // setup() runs create, which is where the day is recorded, before any of the checks below.
        ExerciseFinishActivity finish = Robolectric.buildActivity(ExerciseFinishActivity.class, intent).setup().get();

        // The old day 8 entry for this pack is gone: the other pack stays first, and this pack is
        // appended last with day 9.
        JSONArray done = new JSONArray(prefs.getString("finishedData", ""));
        assertEquals(2, done.length());
        assertEquals("Brisk Walking", done.getJSONObject(0).getString("finishCatName"));
        assertEquals("Walk to Lose Weight", done.getJSONObject(1).getString("finishCatName"));
        assertEquals(9, done.getJSONObject(1).getInt("finishDay"));

        // Day 9 falls in week 9 / 7 + 1 = 2.
        assertEquals("Walk to Lose Weight week 2", text(finish, R.id.textViewPack));
        // 41.6 is rounded to 42.
        assertEquals("42", text(finish, R.id.caloriesBurned));
        // 125 s shows as 125 / 60 = 2 whole minutes.
        assertEquals("2", text(finish, R.id.totalWorkoutTime));
        assertTrue(text(finish, R.id.minTotal).startsWith("Min "));
        // 9 % 7 = 2 days of this week ticked
        assertEquals(View.VISIBLE, finish.findViewById(R.id.dayTwoTick).getVisibility());
        assertEquals(View.GONE, finish.findViewById(R.id.dayTwoText).getVisibility());
        // Day three is not done yet, so its label stays in view.
        assertEquals(View.VISIBLE, finish.findViewById(R.id.dayThreeText).getVisibility());

        finish.findViewById(R.id.shareCardView).performClick();
        // The chooser wraps the SEND intent, which carries the same fixed picture URI as the
        // player's share.
        Intent chooser = shadowOf(finish).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content://walking.workout.weightloss.my.package.name.provider/my_images/Image_123.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Done opens the home screen and marks the launch as coming from a notification.
        finish.findViewById(R.id.doneCardView).performClick();
        Intent home = shadowOf(finish).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("fromNotification", false));
    }

    @Test
    public void anotherPackWhoseNameStartsTheSameKeepsItsDay() throws Exception {
        // The only entry's name starts with this pack's name but is not equal to it, so it must
        // survive.
        prefs.edit().putInt("dateClicked", 4)
                .putString("finishedData", "[{\"finishCatName\":\"Walk to Lose Weight 2\",\"finishDay\":3}]")
                .commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseFinishActivity.class)
                .putExtra("pack_name", "Walk to Lose Weight");
        Robolectric.buildActivity(ExerciseFinishActivity.class, intent).setup();

        JSONArray done = new JSONArray(prefs.getString("finishedData", ""));
        // The look-alike entry keeps its day 3, and this pack is appended after it.
        assertEquals(2, done.length());
        assertEquals("Walk to Lose Weight 2", done.getJSONObject(0).getString("finishCatName"));
        assertEquals(3, done.getJSONObject(0).getInt("finishDay"));
        assertEquals("Walk to Lose Weight", done.getJSONObject(1).getString("finishCatName"));
    }
}
