/*
 * Follows the promo dialog that SecondActivity shows on the You tab, using the promos Host
 * provides. promo() starts the activity and waits for the dialog, and each test then acts on its
 * button, picture or close view. messageSplash records the promo texts acted on, joined by " | "
 * after a leading empty. Recorded promos are skipped, so the next start shows the next one, while
 * a closed promo is not recorded and comes back.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import running.workout.weightloss.R;

/** The promo dialog of the You tab: fetched, shown once its picture is in, acted on or closed. */
@RunWith(RobolectricTestRunner.class)
public class SplashResponseCallbackTest {

    private SharedPreferences prefs;

    @Before
    public void host() throws Exception {
        // Host providers and the work queue are reset before each test, so every test starts from
        // the same Host state.
        Host.startProviders();
        WorkQueue.fresh();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /** Starts the tabs and waits for the promo dialog. */
    private SecondActivity promo() throws Exception {
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // The dialog is not necessarily up right after setup, because it shows only once its
        // picture is in. The test therefore polls until the dialog exists and is showing.
        Host.waitFor(() -> second.dialog != null && second.dialog.isShowing());
        return second;
    }

    private static String text(SecondActivity second, int id) {
        return ((TextView) second.dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void thePromoShowsOnTheYouTabWithItsTexts() throws Exception {
        SecondActivity second = promo();
        assertEquals("Walk 10,000 steps this week", text(second, R.id.textFlash));
        assertEquals("Let's go", text(second, R.id.buttonText));
        // Showing a promo also stores showAds as true.
        assertTrue(prefs.getBoolean("showAds", false));
    }

    @Test
    public void aClickedPromoIsNotOfferedAgainAndTheNextOneOpensItsLink() throws Exception {
        SecondActivity second = promo();
        // Clicking the button dismisses the dialog and appends its text to messageSplash, giving
        // "empty | Walk 10,000 steps this week".
        second.dialog.findViewById(R.id.flashButton).performClick();
        assertFalse(second.dialog.isShowing());
        assertEquals("empty | Walk 10,000 steps this week", prefs.getString("messageSplash", ""));

        SecondActivity next = promo();
        assertEquals("New cycling plans", text(next, R.id.textFlash));
        shadowOf(next).clearNextStartedActivities();
        // The second promo's picture opens its URL with ACTION_VIEW and dismisses the dialog too.
        next.dialog.findViewById(R.id.imageFlash).performClick();
        Intent link = shadowOf(next).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://media.example/offers/cycling.html", link.getDataString());
        assertFalse(next.dialog.isShowing());
    }

    @Test
    public void aClosedPromoIsOfferedAgain() throws Exception {
        SecondActivity second = promo();
        // Closing dismisses without recording anything, so messageSplash stays empty and the same
        // promo is shown on the next start.
        second.dialog.findViewById(R.id.flashClose).performClick();
        assertFalse(second.dialog.isShowing());
        assertEquals("", prefs.getString("messageSplash", ""));
        assertEquals("Walk 10,000 steps this week", text(promo(), R.id.textFlash));
    }

    @Test
    public void aPromoWithADeepLinkOpensThePageItNames() throws Exception {
        // With the first two promos already recorded, the third one is shown. It is a deep link,
        // and its button starts only MainActivity.
        prefs.edit().putString("messageSplash", "empty | Walk 10,000 steps this week | New cycling plans").commit();
        SecondActivity second = promo();
        assertEquals("Invite your friends", text(second, R.id.textFlash));
        shadowOf(second).clearNextStartedActivities();
        second.dialog.findViewById(R.id.flashButton).performClick();

        Intent page = shadowOf(second).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
        // the link is not also handed to the browser
        assertNull(shadowOf(second).getNextStartedActivity());
        // MainActivity is replayed with a language chosen and notifications allowed. Without the
        // language flag, a first run leaves for the language choice before the WebView loads
        // anything.
        prefs.edit().putBoolean("languageselected", true).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, page).create().get();
        String url = shadowOf(main.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://media.example/invite.html?") && url.contains("&appname=walking.workout.weightloss&"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
