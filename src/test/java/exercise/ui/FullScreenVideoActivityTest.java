/*
 * Opens FullScreenVideoActivity with a video link as the full-screen listener would, and lets its
 * player web view report itself ready. It then reads the JavaScript URL the player loads, which
 * shows the video id and start it was given. Both a watch link and a short link are checked.
 */
package exercise.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import walking.workout.weightloss.Host;

/** A pack row's full-screen button: the video of the row's link plays full screen. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoActivityTest {

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    /**
     * A depth-first search of the view tree that returns the first WebView found, or null when
     * there is none.
     */
    private static WebView player(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = player(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opened as FullScreenListener opens it; the player's page then reports itself ready. */
    private static String playedBy(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenVideoActivity.class)
                .putExtra("video_extra", link).putExtra("duration_extra", 0f);
        FullScreenVideoActivity activity = Robolectric.buildActivity(FullScreenVideoActivity.class, intent).setup().get();
        // the player loads its page once Android reports the network (a sticky broadcast on a device)
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = player(activity.getWindow().getDecorView());
        // The player library registers this bridge on its web view, and calling it from the test
        // does what the page's scripts would do once loaded.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(page).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        // Idling runs the work the bridge posted to the main thread before the last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void watchAndShortLinksPlayTheirVideo() {
        // The watch link's t parameter does not appear: the start passed is 0.0 for both links.
        assertEquals("javascript:loadVideo('dQw4w9WgXcQ', 0.0)", playedBy("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=5"));
        assertEquals("javascript:loadVideo('Xy12AbCd', 0.0)", playedBy("https://youtu.be/Xy12AbCd"));
    }
}
