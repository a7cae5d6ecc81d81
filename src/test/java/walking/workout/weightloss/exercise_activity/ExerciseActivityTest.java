/*
 * Tests the workout player activity under Robolectric, starting it from the intent that
 * PackActivity's Start button sends or from a hand-built "exercises" extra. In that extra, entries
 * end in "|^|" and their fields are split by ";%;" in the order title, seconds, video,
 * description, loop. Each test drives the player by clicking its views and moving the paused
 * main-looper clock forward. It then reads the outcome from the views, the intents started, and
 * the shared "prefs.xml" store, where the player keeps its position, seconds left, playing flag
 * and the booked time and MET sum. openAt seeds that store before a launch.
 */
package walking.workout.weightloss.exercise_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;

import app.plans.Exercise;
import app.plans.Workout;
import running.workout.weightloss.R;
import walking.workout.weightloss.ForegroundService;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.pack_activity.PackActivity;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {

    /**
     * The player reads and writes this store, so tests seed values in it before a launch and check
     * the values it wrote afterwards.
     */
    private SharedPreferences prefs;

    @Before
    public void host() throws Exception {
        // Runs before each test, ahead of any activity build.
        Host.startProviders();
        // The progress bar animates each exercise; unpaused, Robolectric's choreographer would move
        // the clock on by whole animations, so the clock moves only when the test advances it.
        ShadowChoreographer.setPaused(true);
        // This must be the file the activities use, since the assertions read back values that
        // only the player writes.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @After
    public void unpause() {
        // The choreographer pause is process-wide, so it is undone here to give later test classes
        // normal frame timing.
        ShadowChoreographer.setPaused(false);
    }

    /** What PackActivity's Start button sends for a day of a 3 s warm-up and a 2 s brisk walk. */
    private Intent startFromPack() {
        // The list has two exercises, 3 s and 2 s long, so a full run takes 5 s of countdown.
        ArrayList<Exercise> exercises = new ArrayList<>(Arrays.asList(
                new Exercise("Warm-up", 3, "", false, "Walk slowly.", 1),
                new Exercise("Brisk walking", 2, "", false, "Walk fast.", 1)));
        Workout day = new Workout("w1", false, false, "", "https://media.example/wellness/Packs/walk-1.png",
                "Day 1", "false", exercises, 1, 5);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PackActivity.class)
                .putExtra("noOfDaysVal", 0).putExtra("pack_name", "Walk to Lose Weight")
                .putExtra("pack_extra", day).putExtra("itemPremium", "false");
        // setup() takes PackActivity through create, start and resume, so its Start button is laid
        // out and clickable.
        PackActivity pack = Robolectric.buildActivity(PackActivity.class, open).setup().get();
        pack.findViewById(R.id.startButton).performClick();
        // Returns the intent for the player with the extras PackActivity put on it, so tests start
        // the player the same way the app does.
        return shadowOf(pack).getNextStartedActivity();
    }

    /** Lets the clock run in 100 ms steps, so every timer and frame due on the way runs in turn. */
    private static void advance(long millis) {
        // A span that is not a multiple of 100 rounds up: 150 ms runs two steps (200 ms), and 0
        // runs none.
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private static String text(ExerciseActivity player, int id) {
        // The cast fails if the id names a view that is not a TextView.
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void playsAShortWorkoutThroughToTheFinishScreen() throws Exception {
        // dateClicked 4 should read 5 after the run, and the 10 in metValueSum is the base that
        // the calories are added to.
        prefs.edit().putInt("dateClicked", 4).putFloat("metValueSum", 10f).putLong("totalWorkoutTime", 0).commit();
        ExerciseActivity player = Robolectric.buildActivity(ExerciseActivity.class, startFromPack()).setup().get();
        assertEquals("Warm-up", text(player, R.id.currentExerciseTextView));
        // The next-exercise label keeps its leading " : " separator.
        assertEquals(" : Brisk walking", text(player, R.id.nextExetciseTextView));
        assertEquals("Walk to Lose Weight", text(player, R.id.packTextView));

        // 3 s auto-start announces the exercise, 2.7 s lead-in, then the countdown and the notification service run
        advance(3000);
        // workoutSound is read directly from the activity, so the field must stay visible to this
        // package.
        assertTrue(player.workoutSound.isPlaying());
        // After 3 s, another 4.2 s covers the 2.7 s lead-in plus 1.5 s of the 3 s warm-up, so the
        // display reads 00:02.
        advance(2700 + 1500);
        assertEquals("00:02", text(player, R.id.exercise_time_textView));
        assertTrue(prefs.getBoolean("isPlaying", false));
        // Takes the first service the app started since launch, which is expected to be the
        // notification service, with the current exercise's name in an extra.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), service.getComponent().getClassName());
        assertEquals("Warm-up", service.getStringExtra("walkingName"));

        Intent finish = null;
        // Polls for at most 200 × 100 ms = 20 s and stops at the first activity started, which
        // must be the finish screen.
        for (int i = 0; i < 200 && finish == null; i++) {
            advance(100);
            finish = shadowOf(player).getNextStartedActivity();
        }
        assertNotNull("the workout never finished", finish);
        assertEquals(ExerciseFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("Walk to Lose Weight", finish.getStringExtra("pack_name"));
        assertTrue(player.isFinishing());
        // The player adds one to dateClicked on finishing, taking it from 4 to 5.
        assertEquals(5, prefs.getInt("dateClicked", 0));
        assertTrue(prefs.getString("workoutfinished", "").startsWith("finishon"));
        // 3 s at MET 2.3 and 2 s at MET 4.3, woman's factor 1493
        assertEquals(5L, prefs.getLong("totalWorkoutTime", 0));
        // Adds 1493×2.3/24×3/3600 ≈ 0.119 and 1493×4.3/24×2/3600 ≈ 0.149 to the base 10, giving
        // about 10.268.
        assertEquals(10f + 1493f * 2.3f / 24 * 3 / 3600 + 1493f * 4.3f / 24 * 2 / 3600, prefs.getFloat("metValueSum", 0), 0.001f);
    }

    @Test
    public void theExercisesExtraDropsMalformedEntries() {
        // "broken" has no fields and B's seconds field "x" is not a number, so both are dropped.
        // C's empty video and description fields are accepted, so C becomes the exercise after A.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class)
                .putExtra("exercises", "A;%;60;%;v;%;d;%;1|^|broken|^|B;%;x;%;v;%;d;%;1|^|C;%;30;%;;%;;%;0|^|")
                .putExtra("pack_name", "P");
        ExerciseActivity player = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        assertEquals("A", text(player, R.id.currentExerciseTextView));
        assertEquals(" : C", text(player, R.id.nextExetciseTextView));
        // 60 seconds are shown as minutes and seconds, 01:00.
        assertEquals("01:00", text(player, R.id.exercise_time_textView));
    }

    /** The player opened on a stored position with the seconds left of it, not playing, totals at 0. */
    private ExerciseActivity openAt(String exercisesExtra, int position, int remaining) {
        // Zeroes the totals so that each booking can be checked on its own.
        prefs.edit().putInt("currentExercisePosition", position).putInt("currentDuration", remaining)
                .putFloat("metValueSum", 0f).putLong("totalWorkoutTime", 0).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class)
                .putExtra("exercises", exercisesExtra).putExtra("totalDuration", 900L).putExtra("pack_name", "P");
        ExerciseActivity player = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        // Written again after setup, so the seconds left that the next click reads are the given
        // ones, whatever setup stored.
        prefs.edit().putInt("currentDuration", remaining).commit();
        return player;
    }

    @Test
    public void nextBooksTheElapsedPartOfTheExercise() {
        prefs.edit().putString("gender", "man").commit();
        // The player starts at position 0 with 180 of the 300 s left.
        ExerciseActivity player = openAt("Brisk walking;%;300;%;;%;d;%;1|^|Unknown walk;%;600;%;;%;d;%;1|^|", 0, 180);
        player.findViewById(R.id.nextExerciseLayout).performClick();
        // 120 s of MET 4.3 at the man's factor; the time-left minutes drop by the planned 300 s
        assertEquals(1662f * 4.3f / 24 * 120 / 3600, prefs.getFloat("metValueSum", -1), 0.001f);
        // The booked time is 300 − 180 = 120 s.
        assertEquals(120L, prefs.getLong("totalWorkoutTime", -1));
        // The 900 s total minus 300 s leaves 600 s, shown as 10 minutes.
        assertEquals("10", text(player, R.id.timeLeftText));
        assertEquals(1, prefs.getInt("currentExercisePosition", -1));
        assertEquals("Unknown walk", text(player, R.id.currentExerciseTextView));

        // a title not in the MET table is booked at the default MET
        prefs.edit().putInt("currentDuration", 540).commit();
        player.findViewById(R.id.nextExerciseLayout).performClick();
        // The second term is 60 s at MET 4.3: 9.926 + 4.963 ≈ 14.889.
        assertEquals(1662f * 4.3f / 24 * 120 / 3600 + 1662f * 4.3f / 24 * 60 / 3600, prefs.getFloat("metValueSum", -1), 0.001f);
        // 120 + 60 = 180 s.
        assertEquals(180L, prefs.getLong("totalWorkoutTime", -1));
    }

    @Test
    public void caloriesAndTimeAreBookedOnlyInEnglish() {
        prefs.edit().putString("lang", "de").commit();
        // The default locale is process-wide, so it is put back in finally to keep later tests in
        // English.
        java.util.Locale before = java.util.Locale.getDefault();
        try {
            ExerciseActivity player = openAt("Brisk walking;%;300;%;;%;d;%;1|^|Walking;%;60;%;;%;d;%;1|^|", 0, 180);
            player.findViewById(R.id.nextExerciseLayout).performClick();
            // With lang "de" nothing is booked, yet the position still moves on to 1.
            assertEquals(0f, prefs.getFloat("metValueSum", -1), 0f);
            assertEquals(0L, prefs.getLong("totalWorkoutTime", -1));
            assertEquals(1, prefs.getInt("currentExercisePosition", -1));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void theListJumpsToAnExercise() {
        // The player starts at position 0 with 20 of the 60 s left, so 40 s are done.
        ExerciseActivity player = openAt("Warm-up;%;60;%;;%;d;%;1|^|Brisk walking;%;300;%;;%;d;%;1|^|Cool-down;%;120;%;;%;d;%;1|^|", 0, 20);
        player.findViewById(R.id.exerciseListLayout).performClick();
        // Lets the list sheet opened by the click show before the test looks it up.
        advance(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView rows = sheet.findViewById(R.id.itemsRecyclerView);
        // A RecyclerView adds no rows until it is measured and laid out, so it gets an unbounded
        // measure and a screen-sized frame before the rows are counted.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(3, rows.getChildCount());
        // The second row's 300 s are shown as 5 min.
        assertEquals("5 min", ((TextView) rows.getChildAt(1).findViewById(R.id.durationTextView)).getText().toString());

        rows.getChildAt(2).performClick();
        advance(100);
        assertFalse(sheet.isShowing());
        assertEquals("Cool-down", text(player, R.id.currentExerciseTextView));
        assertEquals(2, prefs.getInt("currentExercisePosition", -1));
        // The chosen exercise starts in full, with 120 s left.
        assertEquals(120, prefs.getInt("currentDuration", -1));
        assertEquals(View.INVISIBLE, player.findViewById(R.id.timeLeftText).getVisibility());
        // the 40 s done of the warm-up are booked
        assertEquals(40L, prefs.getLong("totalWorkoutTime", -1));
    }

    @Test
    public void pauseHoldsTheCountdownAndPlayGoesOnFromThere() {
        ExerciseActivity player = openAt("Warm-up;%;60;%;;%;d;%;1|^|Brisk walking;%;300;%;;%;d;%;1|^|", 0, 60);
        // The first click starts play, with the 2.7 s lead-in before the countdown.
        player.findViewById(R.id.playPauseLayout).performClick();
        advance(2700 + 9500);
        // 9.5 s of countdown bring the 60 s down to 50.
        assertEquals(50, prefs.getInt("currentDuration", -1));

        // A second click pauses, and 30 s of idle clock leave the count at 50.
        player.findViewById(R.id.playPauseLayout).performClick();
        assertFalse(prefs.getBoolean("isPlaying", true));
        advance(30_000);
        assertEquals(50, prefs.getInt("currentDuration", -1));

        // resuming: a one-second lead-in, then on from 50 s
        player.findViewById(R.id.playPauseLayout).performClick();
        assertTrue(prefs.getBoolean("isPlaying", false));
        // The 1 s lead-in plus 4.5 s of countdown take 50 down to 45, still within the warm-up.
        advance(1000 + 4500);
        assertEquals(45, prefs.getInt("currentDuration", -1));
        assertEquals("Warm-up", text(player, R.id.currentExerciseTextView));
    }

    @Test
    public void shareHoldsTheCountdownAndPlayGoesOnAtOneSecondASecond() {
        ExerciseActivity player = openAt("Warm-up;%;60;%;;%;d;%;1|^|Brisk walking;%;300;%;;%;d;%;1|^|", 0, 60);
        player.findViewById(R.id.playPauseLayout).performClick();
        advance(2700 + 9500);
        assertEquals(50, prefs.getInt("currentDuration", -1));

        // Share pauses the countdown the way pause does.
        player.findViewById(R.id.shareButton).performClick();
        advance(10_000);
        assertEquals(50, prefs.getInt("currentDuration", -1));

        // After share, play resumes with the same 1 s lead-in, so 5.5 s bring the count to 45.
        player.findViewById(R.id.playPauseLayout).performClick();
        advance(1000 + 4500);
        assertEquals(45, prefs.getInt("currentDuration", -1));
    }

    @Test
    public void theHomeScreenReopensARunningWorkout() {
        // Seeds a running session as stored JSON: exerciseService on, one 60 s warm-up, the total
        // seconds and the pack name.
        prefs.edit().putBoolean("exerciseService", true)
                .putString("exerciseListVal", "[{\"desc\":\"d\",\"loop\":1,\"title\":\"Warm-up\",\"duration\":60,\"video\":\"\"}]")
                .putLong("totalDurationExe", 60).putString("pack_name_Exe", "Walk to Lose Weight").commit();
        walking.workout.weightloss.SecondActivity second = Robolectric.buildActivity(walking.workout.weightloss.SecondActivity.class).setup().get();
        Intent next;
        // The home screen may start other activities first, so started intents are taken in turn
        // until the player's intent is found.
        do {
            next = shadowOf(second).getNextStartedActivity();
        } while (next != null && !ExerciseActivity.class.getName().equals(next.getComponent().getClassName()));
        // Each JSON entry becomes one extra entry, built in the field order title, duration,
        // video, description, loop.
        assertEquals("Warm-up;%;60;%;;%;d;%;1|^|", next.getStringExtra("exercises"));
        assertEquals("Walk to Lose Weight", next.getStringExtra("pack_name"));
        // The reopened player is told not to start by itself.
        assertFalse(next.getBooleanExtra("exerciseStart", true));
        ExerciseActivity player = Robolectric.buildActivity(ExerciseActivity.class, next).setup().get();
        assertEquals("Warm-up", text(player, R.id.currentExerciseTextView));
    }

    @Test
    public void aLongExerciseSpeaksItsCues() {
        ExerciseActivity player = openAt("Warm-up;%;200;%;;%;d;%;1|^|Walking;%;60;%;;%;d;%;1|^|", 0, 200);
        player.findViewById(R.id.playPauseLayout).performClick();
        // The countdown is now 30.5 s into the 200 s exercise.
        advance(2700 + 30_500);
        // 30 s in: the exercise's description voice (a 200 ms clip here) has played
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(player.descriptionVoice).getState());
        // At 100.5 s, half of the 200 s has passed.
        advance(70_000);
        // halfway: a spoken phrase
        assertTrue(shadowOf(player.tts).getSpokenTextList().get(0).startsWith("Halfway"));
        // The one-minute clip is loaded but not yet played.
        assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player.oneMinuteSound).getState());
        // At 140.5 s, 59.5 s are left, inside the last minute.
        advance(40_000);
        // one minute left: a clip
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(player.oneMinuteSound).getState());
    }

    @Test
    public void shareSendsThePackPicture() throws Exception {
        // No pack name is given, only the picture's address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExerciseActivity.class)
                .putExtra("exercises", "Warm-up;%;60;%;;%;d;%;1|^|")
                .putExtra("imageUrl", "https://media.example/wellness/Packs/walk-1.png");
        ExerciseActivity player = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        player.findViewById(R.id.shareButton).performClick();
        Intent[] chooser = new Intent[1];
        // The chooser is polled for rather than read at once, because it is started some time
        // after the click.
        Host.waitFor(() -> (chooser[0] = shadowOf(player).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The chooser carries the SEND intent in its EXTRA_INTENT.
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The picture is sent as a content URI with a fixed file name under the app's provider.
        assertEquals("content://walking.workout.weightloss.my.package.name.provider/my_images/Image_123.png",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void backAsksAndYesLeavesTheSession() {
        ExerciseActivity player = openAt("Warm-up;%;60;%;;%;d;%;1|^|", 0, 60);
        // The exit button asks first, and only the positive button finishes the player.
        player.findViewById(R.id.exitButton).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        advance(100);
        assertTrue(player.isFinishing());
    }
}
