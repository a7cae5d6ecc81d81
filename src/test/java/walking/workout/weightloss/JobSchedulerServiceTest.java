/*
 * Calls JobSchedulerService.onStartJob directly and checks its side effects: the "walkedCount"
 * counter, the "walked" flag, posted notifications and the next pending job. From an empty count,
 * a run reminds on channel "101" and leaves job 107 pending six hours out. With the count at 3,
 * the run resets the count to 0 and clears "walked" without posting anything. With "walked"
 * already set, the run still counts but stays silent.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The walking-reminder job: a four-step cycle that reschedules itself. */
@RunWith(RobolectricTestRunner.class)
public class JobSchedulerServiceTest {

    private SharedPreferences prefs;

    @Before
    public void host() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        StatusBar.allow();
    }

    private void runJob() {
        // The job is started with null JobParameters and its return value is ignored; the tests
        // judge it only by what it stores, posts and schedules.
        Robolectric.buildService(JobSchedulerService.class).create().get().onStartJob(null);
    }

    @Test
    public void aRunRemindsToWalkAndComesBackInSixHours() {
        runJob();
        Notification reminder = StatusBar.only();
        assertEquals("101", reminder.getChannelId());
        assertTrue(StatusBar.tap(reminder).getBooleanExtra("fromwalking", false));
        assertEquals(1, prefs.getInt("walkedCount", 0));
        JobInfo next = ((JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(107);
        // 6 * 60 * 60 * 1000 = 21,600,000 ms, which is six hours between runs.
        assertEquals(6 * 60 * 60 * 1000L, next.getMinLatencyMillis());
    }

    @Test
    public void theFourthRunOnlyForgetsTheWalk() {
        prefs.edit().putInt("walkedCount", 3).putBoolean("walked", true).commit();
        runJob();
        assertTrue(StatusBar.posted().isEmpty());
        // The default of -1 makes this fail if the key is removed instead of being written back as
        // 0.
        assertEquals(0, prefs.getInt("walkedCount", -1));
        assertFalse(prefs.getBoolean("walked", true));
    }

    @Test
    public void noReminderAfterAWalk() {
        prefs.edit().putBoolean("walked", true).commit();
        runJob();
        assertTrue(StatusBar.posted().isEmpty());
        // The counter still moves from 0 to 1 on a run that shows nothing.
        assertEquals(1, prefs.getInt("walkedCount", 0));
    }
}
