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

import walking.workout.weightloss.Notifications;
import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.Work;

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
        Notifications.allow();
        assertEquals(ListenableWorker.Result.success(), Work.run(morningNotify.class));
        Notification reminder = Notifications.only();
        assertEquals(SecondActivity.class.getName(), Notifications.tap(reminder).getComponent().getClassName());
    }

    @Test
    public void itStaysSilentAfterAWalkWithRemindersOffOrWithoutPermission() {
        Work.run(morningNotify.class);
        Notifications.allow();
        prefs.edit().putBoolean("walked", true).commit();
        Work.run(morningNotify.class);
        prefs.edit().putBoolean("walked", false).putBoolean("notificationWorkout", false).commit();
        Work.run(morningNotify.class);
        assertTrue(Notifications.posted().isEmpty());
    }
}
