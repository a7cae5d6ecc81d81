/*
 * Builds the messaging service before each test and feeds it data-only RemoteMessages, then
 * inspects the result through the StatusBar helpers. It checks channel "1074" and the title and
 * body taken from the "title" and "body" data. It also checks a tap intent to MainActivity that
 * carries the "link" value as "firebaseLink". Further tests cover a second message replacing the
 * first with its own link, an "image" entry producing a big picture once loaded, and nothing being
 * posted when StatusBar.allow is not called.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message becomes a notification that opens the app at the message's link. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private MyFirebaseMessagingService service;

    @Before
    public void host() throws Exception {
        // Providers are created first, and the service is built only after them in the same setup.
        Host.startProviders();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @Test
    public void aTextPushOpensTheAppAtItsLink() {
        StatusBar.allow();
        // The message has data entries only, with no notification payload, so everything shown
        // comes from these keys.
        service.onMessageReceived(new RemoteMessage.Builder("walking").addData("title", "Today's walk")
                .addData("body", "30 minutes, easy pace").addData("link", "https://links.example/todaysWorkout").build());
        Notification push = StatusBar.only();
        assertEquals("1074", push.getChannelId());
        assertEquals("Today's walk", StatusBar.title(push));
        assertEquals("30 minutes, easy pace", StatusBar.text(push));
        Intent tap = StatusBar.tap(push);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://links.example/todaysWorkout", tap.getStringExtra("firebaseLink"));
    }

    @Test
    public void theShownPushOpensItsOwnLinkNotAnEarlierOnes() {
        StatusBar.allow();
        service.onMessageReceived(new RemoteMessage.Builder("walking").addData("title", "Today's walk")
                .addData("link", "https://links.example/todaysWorkout").build());
        service.onMessageReceived(new RemoteMessage.Builder("walking").addData("title", "Premium sale")
                .addData("link", "https://links.example/premium").build());
        // After two messages the test expects a single notification, the second one.
        Notification push = StatusBar.only();
        assertEquals("Premium sale", StatusBar.title(push));
        // The tap must carry the second message's link; the first message's link must not stay on
        // the shown notification.
        assertEquals("https://links.example/premium", StatusBar.tap(push).getStringExtra("firebaseLink"));
    }

    @Test
    public void aPushWithAPictureShowsThePicture() throws Exception {
        StatusBar.allow();
        service.onMessageReceived(new RemoteMessage.Builder("walking").addData("title", "New plan")
                .addData("body", "Try it").addData("image", "https://media.example/push/plan.png").build());
        // The picture loads in the background, so real time is let pass until something is posted.
        Host.waitFor(() -> !StatusBar.posted().isEmpty());
        Notification push = StatusBar.only();
        assertEquals("New plan", StatusBar.title(push));
        assertNotNull(push.extras.get(Notification.EXTRA_PICTURE));
    }

    @Test
    public void withoutPermissionNothingIsPosted() {
        // This is the only test here that skips StatusBar.allow, and it expects nothing to appear.
        service.onMessageReceived(new RemoteMessage.Builder("walking").addData("title", "Hi").build());
        assertTrue(StatusBar.posted().isEmpty());
    }
}
