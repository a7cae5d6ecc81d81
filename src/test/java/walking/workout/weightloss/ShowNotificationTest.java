/*
 * Calls the showNotification receiver directly and uses StatusBar to check whether it posted the
 * walking reminder. The result depends on the sendNotificationVal counter and on the walked and
 * notificationWorkout flags in prefs.xml.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The walking reminder alarm (showNotification receiver). */
@RunWith(RobolectricTestRunner.class)
public class ShowNotificationTest {

    private Context app;
    private SharedPreferences prefs;

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // The permission is granted up front, so a missing permission is never the reason nothing
        // gets posted.
        StatusBar.allow();
    }

    private void ring() {
        // Each ring uses a new receiver instance, so any count that carries over between rings
        // must live in preferences.
        new showNotification().onReceive(app, new Intent(app, showNotification.class));
    }

    @Test
    public void fromTheThirdRingItRemindsToWalk() {
        // The first two rings post nothing. The third posts exactly one reminder on channel 101,
        // and tapping it opens SecondActivity with fromNotification set.
        ring();
        ring();
        assertTrue(StatusBar.posted().isEmpty());
        ring();
        Notification reminder = StatusBar.only();
        assertEquals("101", reminder.getChannelId());
        assertFalse(StatusBar.text(reminder).isEmpty());
        Intent tap = StatusBar.tap(reminder);
        assertEquals(SecondActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("fromNotification", false));
    }

    @Test
    public void nothingAfterAWalkOrWithRemindersOff() {
        // With the counter already at 2, a ring after a walk and a ring with reminders off both
        // post nothing. Both also leave the counter at 2, so these checks happen before any
        // counting.
        prefs.edit().putInt("sendNotificationVal", 2).putBoolean("walked", true).commit();
        ring();
        prefs.edit().putBoolean("walked", false).putBoolean("notificationWorkout", false).commit();
        ring();
        assertTrue(StatusBar.posted().isEmpty());
        assertEquals(2, prefs.getInt("sendNotificationVal", 0));
    }
}
