/*
 * Drives the stories screen through Robolectric and checks the address its web view loads, how a
 * followed link and the back key behave, and the offline retry. Each test builds a fresh activity
 * with open() and reads the last URL the shadow web view was asked to load. The "prefs.xml" store
 * is shared between the screen and the tests. Offline is faked by replacing the per-type network
 * infos, which are put back before the retry.
 */
package walking.workout.weightloss.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import walking.workout.weightloss.Host;

/** The web stories screen: the served stories page, its links, back through them, and offline. */
@RunWith(RobolectricTestRunner.class)
public class StoriesActivityTest {

    /**
     * Every stories URL the screen loads starts with this base; only the query after it changes
     * with subscription state.
     */
    private static final String STORIES = "https://content.example/pages/stories.html";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The screen reads "monthlySubscribed" from and writes "backtostory" to this store, so seeding
     * it before open() changes what loads.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    private StoriesActivity open() {
        // setup() runs create, start and resume, so the first page load has already happened when
        // the activity is returned.
        return Robolectric.buildActivity(StoriesActivity.class).setup().get();
    }

    private static String loaded(StoriesActivity stories) {
        return shadowOf(stories.webView).getLastLoadedUrl();
    }

    /** Dialog buttons answer through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsTheStoriesPageForThisApp() {
        String url = loaded(open());
        // Without a subscription the query starts straight with appname, as in
        // "?appname=<package>&country=...". The country value itself is not pinned.
        assertTrue(url, url.startsWith(STORIES + "?appname=" + app.getPackageName() + "&country="));
        assertTrue(url, url.contains("&lang=en&inputlang=en"));
    }

    @Test
    public void aStoryOpensInPlaceAndBackReturnsToTheList() {
        StoriesActivity stories = open();
        // true means the client took the link itself instead of letting the web view navigate, and
        // the next line shows it loaded the link into the same web view.
        assertTrue(stories.webView.getWebViewClient().shouldOverrideUrlLoading(stories.webView, "https://content.example/pages/story-1.html"));
        assertEquals("https://content.example/pages/story-1.html", loaded(stories));
        // The history a WebView keeps of the pages it showed (Robolectric's keeps none by itself).
        shadowOf(stories.webView).pushEntryToHistory(STORIES);
        shadowOf(stories.webView).pushEntryToHistory("https://content.example/pages/story-1.html");
        // The false default makes this pass only if following the story wrote "backtostory" as
        // true.
        assertTrue(prefs.getBoolean("backtostory", false));
        // With two history entries, back must step the web view back once and leave the activity
        // running rather than finishing it.
        stories.onBackPressed();
        assertEquals(1, shadowOf(stories.webView).getGoBackInvocations());
        assertFalse(stories.isFinishing());
    }

    // Rules the jobs rest on

    @Test
    public void subscribersAskForTheFullStories() {
        prefs.edit().putBoolean("monthlySubscribed", true).commit();
        // For a subscriber "data=1" comes ahead of appname, so the prefix changes from "?appname="
        // to "?data=1&appname=".
        assertTrue(loaded(open()).startsWith(STORIES + "?data=1&appname="));
    }

    @Test
    public void offlineThePageIsHiddenUntilRetry() {
        // The real network infos are kept so that a connection can be restored before the dialog's
        // button is pressed.
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Both mobile and wifi are marked disconnected, so neither network type reports a
        // connection.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        StoriesActivity stories = open();
        assertEquals(View.INVISIBLE, stories.webView.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // Restored before the press so the retry runs with a connection. The page then turns
        // VISIBLE and a stories URL is loaded.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, stories.webView.getVisibility());
        assertTrue(loaded(stories).startsWith(STORIES + "?"));
    }
}
