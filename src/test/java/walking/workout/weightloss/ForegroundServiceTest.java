/*
 * Starts ForegroundService with a "walkingName" extra and reads the notification it promotes
 * itself with through Robolectric's ShadowService. One test first stores a category name in prefs.
 * It expects notification id 1, channel "102", the category as title, the exercise name as text,
 * and a tap intent that opens ExerciseActivity. The other test passes a blank name and expects no
 * foreground notification at all.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import walking.workout.weightloss.exercise_activity.ExerciseActivity;

@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    private static ForegroundService start(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForegroundService.class).putExtra("walkingName", name);
        // create() runs onCreate, and startCommand(0, 1) hands the built intent to onStartCommand
        // with flags 0 and start id 1. Whatever the service posts is therefore recorded by the
        // shadow by the time get() returns.
        return Robolectric.buildService(ForegroundService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void showsTheExerciseInTheWorkoutNotification() {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
                .edit().putString("categoryName", "Walk to Lose Weight").commit();
        ForegroundService service = start("Brisk walking");

        ShadowService shadow = shadowOf(service);
        assertEquals(1, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals("102", notification.getChannelId());
        assertEquals("Walk to Lose Weight", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Brisk walking", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent, so its shadow is asked for the intent it wraps.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ExerciseActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aBlankNameShowsNoNotification() {
        // The name is a single space, so a non-empty but blank name is enough to leave the service
        // without a foreground notification.
        assertNull(shadowOf(start(" ")).getLastForegroundNotification());
    }
}
