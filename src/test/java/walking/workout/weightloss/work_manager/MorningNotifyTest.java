/*
 * Runs the morningNotify worker through WorkQueue and checks the reminder it posts through the
 * StatusBar helpers. The "walked" and "notificationWorkout" values in "prefs.xml" decide whether
 * it posts, and tapping the reminder opens SecondActivity.
 */
package walking.workout.weightloss.work_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.ListenableWorker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import walking.workout.weightloss.StatusBar;
import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.WorkQueue;

/** The six-hourly workout reminder SecondActivity queues (morningNotify). */
@RunWith(RobolectricTestRunner.class)
public class MorningNotifyTest {

    private SharedPreferences prefs;

    @Before
    public void host() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @Test
    public void itRemindsToWalkWhenNotWalkedYet() {
        StatusBar.allow();
        // The worker reports success when it posts a reminder.
        assertEquals(ListenableWorker.Result.success(), WorkQueue.run(morningNotify.class));
        // StatusBar.only() is used to fetch the reminder, which it is expected to be the only
        // notification.
        Notification reminder = StatusBar.only();
        assertEquals(SecondActivity.class.getName(), StatusBar.tap(reminder).getComponent().getClassName());
    }

    @Test
    public void itStaysSilentAfterAWalkWithRemindersOffOrWithoutPermission() {
        // Three runs: the first before StatusBar.allow(), the second after a walk, the third with
        // workout reminders off. None of them may leave a posted notification.
        WorkQueue.run(morningNotify.class);
        StatusBar.allow();
        prefs.edit().putBoolean("walked", true).commit();
        WorkQueue.run(morningNotify.class);
        prefs.edit().putBoolean("walked", false).putBoolean("notificationWorkout", false).commit();
        WorkQueue.run(morningNotify.class);
        assertTrue(StatusBar.posted().isEmpty());
    }
}
