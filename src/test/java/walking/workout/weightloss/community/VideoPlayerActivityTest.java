/*
 * Builds the video player activity with a deeplinkURL and waits briefly for its navigation graph
 * to show the first destination. It then checks the URL loaded into that destination's WebView,
 * both online and after an offline retry. play() takes the shown fragment as the NavHostFragment's
 * primary navigation fragment. If that fragment is not a VideoWebViewFragment, play() fails and
 * reports its string form.
 */
package walking.workout.weightloss.community;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import running.workout.weightloss.R;
import walking.workout.weightloss.Host;

/** The video player screen: its navigation graph opens the video page given as deeplinkURL. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * The bundled player page already has a query (lurl=yoga), so the app's parameters follow it
     * with '&'.
     */
    private static final String VIDEO = "file:///android_asset/newplayer/playUnified.html?lurl=yoga";

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    private VideoWebViewFragment play() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("deeplinkURL", VIDEO);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // 30 ms of main-looper time lets the graph be set and its start destination be created
        // before play() looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        NavHostFragment host = (NavHostFragment) player.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
        // The primary navigation fragment is the destination the NavHostFragment is showing now.
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(String.valueOf(shown), shown instanceof VideoWebViewFragment);
        return (VideoWebViewFragment) shown;
    }

    /** Dialog buttons answer through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensTheVideoPageAfterTheGraphIsSet() {
        String url = shadowOf(play().webView).getLastLoadedUrl();
        // The app adds rstream, videos and backstack=true right after the given query, and appname
        // at the end.
        assertTrue(url, url.startsWith(VIDEO + "&rstream&videos&backstack=true&"));
        assertTrue(url, url.endsWith("&appname=calorie.diet.plan.macro.calculator"));
    }

    @Test
    public void offlineTheVideoPageWaitsForRetry() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo active = connectivity.getActiveNetworkInfo();
        // Offline from the start, so the dialog appears and nothing loads until the retry after
        // the saved network is restored.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VideoWebViewFragment video = play();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(video.webView).getLastLoadedUrl() == null);

        shadowOf(connectivity).setActiveNetworkInfo(active);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(shadowOf(video.webView).getLastLoadedUrl().startsWith(VIDEO + "&rstream"));
    }
}
