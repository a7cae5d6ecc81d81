/*
 * Drives the pack-days list screen under Robolectric. Each test writes its preferences with
 * commit, starts the screen with the pack-list extras and lays out the day rows. It then checks
 * the header, the ticks and locks on the rows, and what a tap on the header card or a day row
 * starts. The "prefs.xml" preferences are the only state shared between a test and the screen, so
 * they must be written before open() builds it. When the stored plan is the opened one, a tap
 * starts PackActivity at once. Otherwise a dialog is shown, and the screen starts only after its
 * positive button is pressed and the main looper has run.
 */
package walking.workout.weightloss.new_all_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.plans.Workout;
import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.pack_activity.PackActivity;

@RunWith(RobolectricTestRunner.class)
public class PackDaysListActivityTest {

    /** Three resolved days as the pack list hands them on (a List.toString of day JSON texts). */
    static final String DAYS = "["
            + "{\"_id\":\"w1\",\"title\":\"Day 1\",\"desc\":\"An easy start\",\"image\":\"https://media.example/wellness/Packs/walk-1.png\",\"loop\":1,"
            + "\"exercises\":[{\"title\":\"Warm-up walk\",\"desc\":\"Walk slowly.\",\"duration\":60,\"loop\":1},{\"title\":\"Steady walk\",\"desc\":\"Talk pace.\",\"duration\":300,\"loop\":1}]}, "
            + "{\"_id\":\"w2\",\"title\":\"Day 2\",\"desc\":\"A little longer\",\"image\":\"https://media.example/wellness/Packs/walk-2.png\",\"loop\":1,"
            + "\"exercises\":[{\"title\":\"Steady walk\",\"desc\":\"Talk pace.\",\"duration\":450,\"loop\":1}]}, "
            + "{\"_id\":\"w3\",\"title\":\"Day 3\",\"desc\":\"Add some power\",\"image\":\"https://media.example/wellness/Packs/walk-3.png\",\"loop\":1,"
            + "\"exercises\":[{\"title\":\"Power walk\",\"desc\":\"Fast.\",\"duration\":300,\"loop\":1}]}]";

    /**
     * The preference file the screen reads and writes; tests seed it before opening and read it
     * back after a tap.
     */
    private SharedPreferences prefs;

    @Before
    public void host() throws Exception {
        Host.startProviders();
        // Taken from the application under the name "prefs.xml", so the test and the screen see
        // the same entries.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /** Started as PackClickListener2 starts it. */
    private PackDaysListActivity open() {
        // "daysdata" carries the DAYS text; "categoryname" is the plan name that the stored
        // "categoryName" is compared with to decide whether a tap asks first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackDaysListActivity.class)
                .putExtra("daysdata", DAYS)
                .putExtra("categoryname", "Walk to Lose Weight")
                .putExtra("categoryPosition", 0)
                .putExtra("currentAppId", "walking.workout.weightloss");
        // setup() takes the activity through creation to resume, so any preferences the screen
        // reads at start must already be committed.
        return Robolectric.buildActivity(PackDaysListActivity.class, intent).setup().get();
    }

    /**
     * Returns the day rows, and fails the test at once if not exactly three rows were bound.
     */
    private static RecyclerView days(PackDaysListActivity list) {
        RecyclerView rows = list.findViewById(R.id.subSetRecyclerView);
        // Measuring and laying out by hand makes the RecyclerView create and bind its rows; the
        // 3000 by 600 area is large enough for all three.
        rows.measure(0, 0);
        rows.layout(0, 0, 3000, 600);
        assertEquals(3, rows.getChildCount());
        return rows;
    }

    private static String text(View v, int id) {
        // The id must name a TextView in v; any other view type throws ClassCastException here.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheDaysWithTheHeaderOnTheCurrentDay() {
        // The finished entry has finishDay 1 and matches the opened plan's name, and the tick
        // appears on row 0, so finishDay counts days from 1.
        prefs.edit().putInt("dateClicked", 4)
                .putString("finishedData", "[{\"finishCatName\":\"Walk to Lose Weight\",\"finishDay\":1}]").commit();
        PackDaysListActivity list = open();

        // header: day dateClicked % 3 = 1
        assertEquals("Walk to Lose Weight", text(list.getWindow().getDecorView(), R.id.currentPackTextView));
        assertEquals("Day 2", text(list.getWindow().getDecorView(), R.id.workOutDayCountText));
        // Day 2 has one exercise of 450 s, which is 7 × 60 + 30, giving "7 min 30 sec".
        assertEquals("7 min 30 sec", text(list.getWindow().getDecorView(), R.id.workoutTimeTextView));
        // The header's purchase image is INVISIBLE, which keeps its space, rather than GONE.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.MainPurchaseImageView).getVisibility());

        RecyclerView rows = days(list);
        assertEquals("Day 1", text(rows.getChildAt(0), R.id.subImageNameText));
        // Day 1 sums 60 + 300 = 360 s; with no leftover seconds the text is just "6 min".
        assertEquals("6 min", text(rows.getChildAt(0), R.id.timerTextView));
        // day 1 finished, day 3 locked for a non-payer
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.subTickImageView).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.subTickImageView).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.subPurchaseImageView).getVisibility());
        // Only the third row shows a lock, because "monthlySubscribed" is unset here.
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.subPurchaseImageView).getVisibility());
    }

    @Test
    public void aPayerHasNoLockedDays() {
        // dateClicked 2 points the header at Day 3, the day that is locked for a non-payer, yet
        // neither the header nor the row shows a lock.
        prefs.edit().putBoolean("monthlySubscribed", true).putInt("dateClicked", 2).commit();
        PackDaysListActivity list = open();
        assertEquals(View.INVISIBLE, list.findViewById(R.id.MainPurchaseImageView).getVisibility());
        assertEquals(View.GONE, days(list).getChildAt(2).findViewById(R.id.subPurchaseImageView).getVisibility());
    }

    @Test
    public void aDayOfTheCurrentPlanOpensAtOnce() {
        // The stored "categoryName" equals the "categoryname" extra, which makes this plan the
        // current one, so a row tap opens the day without a dialog.
        prefs.edit().putString("categoryName", "Walk to Lose Weight").putInt("dateClicked", 0).commit();
        PackDaysListActivity list = open();
        // Child 1 is the Day 2 row.
        days(list).getChildAt(1).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PackActivity.class.getName(), next.getComponent().getClassName());
        // noOfDaysVal is the tapped row's zero-based index, and the same value is written back to
        // "dateClicked".
        assertEquals(1, next.getIntExtra("noOfDaysVal", -1));
        assertEquals("Walk to Lose Weight", next.getStringExtra("pack_name"));
        assertEquals("Day 2", ((Workout) next.getSerializableExtra("pack_extra")).title);
        // itemPremium travels as the string "false", not as a boolean.
        assertEquals("false", next.getStringExtra("itemPremium"));
        assertEquals(1, prefs.getInt("dateClicked", -1));
        // categorysize is the number of days in "daysdata", here 3.
        assertEquals(3, prefs.getInt("categorysize", -1));
        assertEquals("walking.workout.weightloss", prefs.getString("currentAppId", null));
        assertEquals("all", prefs.getString("youorallworkout", null));
        assertTrue(prefs.getBoolean("startPlan", false));
    }

    @Test
    public void aDayOfTheCurrentPlanWhoseNameEndsInASpaceOpensAtOnce() {
        // The stored name and the extra carry the same trailing space; the day must still open
        // directly, with no question asked.
        prefs.edit().putString("categoryName", "Walk to Lose Weight ").putInt("dateClicked", 0).commit();
        // The intent is built here rather than through open() so that the extra can carry the
        // trailing space.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackDaysListActivity.class)
                .putExtra("daysdata", DAYS).putExtra("categoryname", "Walk to Lose Weight ")
                .putExtra("categoryPosition", 0).putExtra("currentAppId", "walking.workout.weightloss");
        PackDaysListActivity list = Robolectric.buildActivity(PackDaysListActivity.class, intent).setup().get();
        days(list).getChildAt(1).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        // A dialog in place of a started screen leaves next null; the message names that case
        // before getComponent would throw.
        assertNotNull("the day did not open", next);
        assertEquals(PackActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("noOfDaysVal", -1));
    }

    @Test
    public void anotherPlanAsksFirstAndYesStartsThisOne() {
        // A different stored plan name makes every tap below ask before it switches.
        prefs.edit().putString("categoryName", "Brisk Walking").putInt("dateClicked", 2).commit();
        PackDaysListActivity list = open();

        // header card (PackClickListener): day 2 % 3 = 2, a locked day
        list.findViewById(R.id.workoutCardView).performClick();
        // Nothing starts until the question is answered.
        assertNull(shadowOf(list).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The started screen is recorded only once the main looper has run what the positive
        // button posted.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PackActivity.class.getName(), next.getComponent().getClassName());
        // The header opens day index 2, which is dateClicked 2 taken modulo the three days.
        assertEquals(2, next.getIntExtra("noOfDaysVal", -1));
        // Day index 2 is the locked third day, so itemPremium is "true".
        assertEquals("true", next.getStringExtra("itemPremium"));
        // Accepting makes this plan current and resets dateClicked to 0, even though the day it
        // opened is index 2.
        assertEquals("Walk to Lose Weight", prefs.getString("categoryName", null));
        assertEquals(0, prefs.getInt("dateClicked", -1));
        assertTrue(prefs.getBoolean("startPlan", false));

        // a day card of yet another plan: the same question, through SubsetClickListener
        prefs.edit().putString("categoryName", "Brisk Walking").commit();
        // Row 0 goes through the row click listener rather than the header card, yet asks the same
        // question.
        days(list).getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        next = shadowOf(list).getNextStartedActivity();
        assertEquals("Walk to Lose Weight", next.getStringExtra("pack_name"));
        assertEquals("Walk to Lose Weight", prefs.getString("categoryName", null));
    }
}
