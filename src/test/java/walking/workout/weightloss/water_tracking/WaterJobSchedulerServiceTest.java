/*
 * Runs the water reminder job directly and checks both what it posts and how it reschedules
 * itself. itIs() fakes the local hour by swapping the default time zone, and the real zone is
 * restored after each test. runJob() starts the service, calls onStartJob, and expects exactly one
 * pending job, id 109, whose latency and network type give the next run. Notifications are read
 * from the shadow notification manager, and the settings come from "prefs.xml".
 */
package walking.workout.weightloss.water_tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import walking.workout.weightloss.Host;

@RunWith(RobolectricTestRunner.class)
public class WaterJobSchedulerServiceTest {

    private TimeZone zone;

    @Before
    public void host() throws Exception {
        Host.startProviders();
        // The zone is kept before any test changes it so that restoreZone can put it back.
        zone = TimeZone.getDefault();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Moves the device to a time zone where it is now the given hour. */
    private static void itIs(int hour) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Offset so that local time lands at half past the wanted hour, leaving the test 30
        // minutes before the hour changes. For hour 12 at 09:40 UTC: (12 - 9) * 60 - 40 + 30 = 170
        // minutes, giving 12:30 local.
        int minutes = (hour - utc.get(Calendar.HOUR_OF_DAY)) * 60 - utc.get(Calendar.MINUTE) + 30;
        TimeZone.setDefault(new SimpleTimeZone(minutes * 60_000, "device"));
        assertEquals(hour, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static JobInfo runJob() {
        // onStartJob is called with null job parameters, which the job must tolerate.
        Robolectric.buildService(WaterJobSchedulerService.class).create().get().onStartJob(null);
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Each run leaves one pending job, so rescheduling replaces the previous one rather than
        // adding another.
        assertEquals(1, scheduler.getAllPendingJobs().size());
        return scheduler.getPendingJob(109);
    }

    @Test
    public void atMiddayItRemindsToDrinkAndComesBackInNinetyMinutes() {
        itIs(12);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        JobInfo next = runJob();
        // 90 * 60 * 1000 = 5,400,000 ms, the default spacing.
        assertEquals(90 * 60 * 1000, next.getMinLatencyMillis());
        assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, next.getNetworkType());

        assertEquals(1, shadowOf(notifications()).size());
        // The reminder is posted under id 1 on channel "104", and tapping it opens WaterTracking.
        Notification reminder = shadowOf(notifications()).getNotification(1);
        assertEquals("104", reminder.getChannelId());
        assertTrue(reminder.extras.getString(Notification.EXTRA_TEXT).length() > 0);
        assertEquals(WaterTracking.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void remindsOnlyFromSevenToNineWithThePermissionAndTheReminderOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // At 21 and at 6 the hour is outside the reminder window, so nothing is posted even with
        // permission.
        itIs(21);
        runJob();
        itIs(6);
        runJob();
        assertEquals(0, shadowOf(notifications()).size());

        itIs(20);
        // At 20, with the hour allowed, the reminder setting turned off alone keeps it silent.
        prefs().edit().putBoolean("WaterNotification", false).commit();
        runJob();
        assertEquals(0, shadowOf(notifications()).size());

        prefs().edit().putBoolean("WaterNotification", true).commit();
        // With the setting back on, a denied permission alone keeps it silent.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        runJob();
        assertEquals(0, shadowOf(notifications()).size());

        itIs(7);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // At 7, with the setting on and the permission granted, exactly one reminder appears.
        runJob();
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void aSilentReminderMakesNoSound() {
        itIs(12);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        prefs().edit().putBoolean("WaterNotificationSilent", true).commit();
        runJob();
        Notification reminder = shadowOf(notifications()).getNotification(1);
        // With "WaterNotificationSilent" true, the channel the reminder uses has no sound.
        assertNull(notifications().getNotificationChannel(reminder.getChannelId()).getSound());
    }

    @Test
    public void theThreeHourChoiceSpacesTheRemindersThreeHoursApart() {
        prefs().edit().putBoolean("everyNinetyMin", false).putBoolean("everyThreeHour", true).commit();
        // 3 * 60 * 60 * 1000 = 10,800,000 ms once the three-hour choice replaces the ninety-minute
        // one.
        assertEquals(3 * 60 * 60 * 1000, runJob().getMinLatencyMillis());
    }
}
