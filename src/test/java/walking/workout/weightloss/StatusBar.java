/*
 * Reads the test application's notifications from Robolectric's shadow NotificationManager.
 * Helpers return the single expected notification, its title and text extras, and the intent saved
 * in its content PendingIntent.
 */
package walking.workout.weightloss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** What the status bar shows: the app's posted notifications, their texts and where a tap goes. */
public final class StatusBar {

    public static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    public static Notification only() {
        List<Notification> all = posted();
        // Throws with the actual count unless exactly one notification is posted, so both zero and
        // several fail.
        if (all.size() != 1) throw new AssertionError("posted: " + all.size());
        return all.get(0);
    }

    public static String title(Notification notification) {
        // String.valueOf turns a missing extra into the text "null" rather than throwing.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    public static String text(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    public static Intent tap(Notification notification) {
        // Returns the intent stored in the tap PendingIntent, so tests can check its target
        // component and extras.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    public static void allow() {
        // Grants POST_NOTIFICATIONS to the test application, so code that checks this permission
        // can post.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
    }
}
