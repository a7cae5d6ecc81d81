/*
 * Exercises the water tracking screen the way a user does: tapping views found by their visible
 * text, then checking the motivation text, the totals and the stored state. State lives in
 * "prefs.xml": today's total, the date it belongs to, the band flags reached, the reminder
 * settings and per-day keys formatted dd/MM/yyyy. The choreographer is paused, so tests advance
 * the main looper in short steps with frame() instead of idling it until empty. Reminder
 * scheduling is checked on the job scheduler, and the sound players are checked through the fields
 * the activity exposes.
 */
package walking.workout.weightloss.water_tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import running.workout.weightloss.R;
import walking.workout.weightloss.Host;

@RunWith(RobolectricTestRunner.class)
public class WaterTrackingTest {

    @Before
    public void host() throws Exception {
        Host.startProviders();
        // The water wave moves for as long as the screen is open, as on a device; with frames
        // only on a clock tick, idling the main looper after a drink ends.
        ShadowChoreographer.setPaused(true);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /**
     * Same dd/MM/yyyy key format the screen uses for "fCurrentDate" and for each day's total.
     */
    private static String day(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    private static WaterTracking open() {
        WaterTracking water = Robolectric.buildActivity(WaterTracking.class).setup().get();
        // The first frame has to run before any view can be found by its text and tapped.
        frame();
        return water;
    }

    /** Lets the next screen frame come (layout, dialog windows), then what it posted. */
    private static void frame() {
        // idleFor runs only tasks due within the next 20 ms, so the wave's continuing frames
        // cannot keep the looper busy without end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The view under root showing text, as a person finds a button or a picker card. */
    private static View find(View root, String text) {
        // Depth-first in child order, so the first match wins when two views show the same text.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // A missing text returns null, so tap() then fails with a NullPointerException.
        return null;
    }

    private static void tap(WaterTracking water, int text) {
        find(water.getWindow().getDecorView(), water.getString(text)).performClick();
        frame();
    }

    private static String text(WaterTracking water, int id) {
        return ((TextView) water.findViewById(id)).getText().toString();
    }

    @Test
    public void drinkingThePickedGlassAddsItToTodayAndTheHistoryButtonOpensTheChart() throws Exception {
        WaterTracking water = open();
        assertEquals(water.getString(R.string.drink_some_water), text(water, R.id.motivationTextView));
        tap(water, R.string.three_hundred);
        // Picking a glass is awaited until selectedAmount reads 300, before drinking.
        Host.waitFor(() -> water.selectedAmount == 300);

        tap(water, R.string.drink);
        assertEquals(water.getString(R.string.total_water_text, "300"), text(water, R.id.totalWaterIntake));
        assertEquals("300", text(water, R.id.victoryAmount));
        assertEquals(water.getString(R.string.good_start), text(water, R.id.motivationTextView));
        // The total, today's dated key and "wateramount" are all written on each drink.
        assertEquals(300, prefs().getInt("todaysTotal", 0));
        assertEquals(7, prefs().getInt("wateramount", 0));
        assertEquals(300, prefs().getInt(day(0), 0));

        tap(water, R.string.water_history);
        assertEquals(WaterHistory.class.getName(), shadowOf(water).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachThousandMillilitresMovesToTheNextBandAndFourLitresReachTheGoal() {
        // The stored date is today's, so the 750 carried in is kept instead of reset.
        prefs().edit().putString("fCurrentDate", day(0)).putInt("todaysTotal", 750).commit();
        WaterTracking water = open();
        assertEquals(water.getString(R.string.good_start), text(water, R.id.motivationTextView));
        // An unpicked drink adds 250 ml, so five drinks go 1000, 1250, 1500, 1750, 2000. The first
        // four show keep_going and 2000 shows doing_great.
        String[] bands = {water.getString(R.string.keep_going), water.getString(R.string.keep_going),
                water.getString(R.string.keep_going), water.getString(R.string.keep_going),
                water.getString(R.string.doing_great)};
        for (String band : bands) {
            tap(water, R.string.drink);
            assertEquals(band, text(water, R.id.motivationTextView));
        }
        assertTrue(prefs().getBoolean("keepGoing", false) && prefs().getBoolean("doingGreat", false));

        // Written behind the open screen: 4150 = 3900 + 250 shows the drink adds to the stored
        // total, not to the 2000 reached above.
        prefs().edit().putInt("todaysTotal", 3900).commit();
        tap(water, R.string.drink);
        assertEquals(4150, prefs().getInt("todaysTotal", 0));
        assertEquals(water.getString(R.string.goal_achieved), text(water, R.id.motivationTextView));
        assertTrue(prefs().getBoolean("goalAchieved", false));
        // Reaching the goal at 4000 or more plays the goal sound instead of the drink sound.
        assertTrue(water.goalPlayer.isPlaying());
        assertFalse(water.drinkPlayer.isPlaying());
    }

    @Test
    public void theBackgroundSoundPlaysAgainWhenTheScreenComesBack() {
        ActivityController<WaterTracking> screen = Robolectric.buildActivity(WaterTracking.class).setup();
        frame();
        assertTrue(screen.get().backgroundPlayer.isPlaying());
        // Going through pause and stop and back to resume must start the background sound again.
        screen.pause().stop();
        screen.restart().start().resume();
        frame();
        assertTrue(screen.get().backgroundPlayer.isPlaying());
    }

    @Test
    public void pastFifteenLitresADrinkIsRefusedWithOneWarningAtATime() {
        // Today's date keeps the 15000, which is already at the limit.
        prefs().edit().putString("fCurrentDate", day(0)).putInt("todaysTotal", 15000).commit();
        WaterTracking water = open();
        tap(water, R.string.drink);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals("You shouldn't be drinking more than 15L in a day", shadowOf(warning).getMessage().toString());
        tap(water, R.string.drink);
        // A second tap while the warning shows opens no second dialog, and the total stays at
        // 15000.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(15000, prefs().getInt("todaysTotal", 0));

        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        frame();
        assertFalse(warning.isShowing());
        tap(water, R.string.drink);
        // Once the first warning is dismissed, another refused drink shows a new one.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aNewDayStartsFromZeroWithTheBandsCleared() {
        // Yesterday's date makes the screen treat the stored total and flags as stale on open.
        prefs().edit().putString("fCurrentDate", day(1)).putInt("todaysTotal", 3200).putInt("wateramount", 80)
                .putBoolean("goodStart", true).putBoolean("doingGreat", true).putBoolean("almostThere", true).commit();
        WaterTracking water = open();
        assertEquals(water.getString(R.string.total_water_text, "0"), text(water, R.id.totalWaterIntake));
        assertEquals(water.getString(R.string.drink_some_water), text(water, R.id.motivationTextView));
        // The defaults of -1 and true make these pass only if the reset actually wrote 0 and
        // false.
        assertEquals(0, prefs().getInt("todaysTotal", -1));
        assertEquals(0, prefs().getInt("wateramount", -1));
        assertFalse(prefs().getBoolean("goodStart", true) || prefs().getBoolean("doingGreat", true) || prefs().getBoolean("almostThere", true));
        assertEquals(day(0), prefs().getString("fCurrentDate", ""));
    }

    @Test
    public void theFirstOpenSchedulesTheFirstReminderAnHourLaterAndLaterOpensDoNot() {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        open();
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        // The first reminder is job id 1, not the 109 the job uses when it reschedules itself.
        assertEquals(1, jobs.get(0).getId());
        assertEquals(WaterJobSchedulerService.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(60 * 60 * 1000, jobs.get(0).getMinLatencyMillis());
        // "WaterRemind" is written false after scheduling, and that is what stops the second open.
        assertFalse(prefs().getBoolean("WaterRemind", true));

        scheduler.cancelAll();
        // The prefs survive within the test, so this open sees the flag already false and
        // schedules nothing.
        open();
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void reminderSettingsShowTheStoredChoicesAndStoreTheNewOnes() {
        WaterTracking water = open();
        tap(water, R.string.water_reminder_settings);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        CheckBox reminder = settings.findViewById(R.id.waterReminderCheck);
        CheckBox silent = settings.findViewById(R.id.waterSilentCheck);
        RadioButton ninety = settings.findViewById(R.id.everyNinetyMinRadio);
        RadioButton threeHours = settings.findViewById(R.id.everyThreeHourRadio);
        // Defaults with no stored settings: reminders on and every ninety minutes, not silent.
        assertTrue(reminder.isChecked() && ninety.isChecked());
        assertFalse(silent.isChecked() || threeHours.isChecked());

        reminder.performClick();
        silent.performClick();
        threeHours.performClick();
        assertFalse(ninety.isChecked());
        // Each tap is stored at once, before Done is pressed, and the two radios stay exclusive.
        assertFalse(prefs().getBoolean("WaterNotification", true));
        assertTrue(prefs().getBoolean("WaterNotificationSilent", false));
        assertTrue(prefs().getBoolean("everyThreeHour", false));
        assertFalse(prefs().getBoolean("everyNinetyMin", true));

        ((Button) settings.findViewById(R.id.waterSettingsDone)).performClick();
        assertFalse(settings.isShowing());
    }
}
