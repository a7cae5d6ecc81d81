/*
 * Drives the Diet tab of SecondActivity under Robolectric and checks three things: the list it
 * shows, the DietExploreActivity intent a card starts, and the interstitial-ad gate in front of
 * that intent. Each test writes its setup into prefs.xml before starting the activity. That setup
 * can be a cached list and its date seed, the ad counter, the showAds and subscription flags, or
 * the language. Tests with no cache wait through Host.waitFor for the served list. Tests that
 * store today's seed work from CACHED. The ad tests put a LoadedAd into the fragment's adapter
 * after the tab opens, click a row, then fire the ad callbacks by hand.
 */
package app.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.diet_list.DietExploreActivity;

/** The Diet tab of SecondActivity: the served diet list, opening a diet, and the ad gate on the way. */
@RunWith(RobolectricTestRunner.class)
public class DietListFragmentTest {

    /**
     * A cached list of two diets under home.diets, for which the adapter reports three items, with
     * Keto at position 1 and Paleo at position 2. Its names and descriptions differ from the
     * served ones, so a test can tell which list a row was built from.
     */
    static final String CACHED = "{\"home\":{\"diets\":["
            + "{\"name\":\"Keto\",\"app\":\"keto.weightloss.diet.plan\",\"description\":\"Long keto\"},"
            + "{\"name\":\"Paleo\",\"app\":\"paleo.diet.app\",\"description\":\"Long paleo\"}]}}";

    /**
     * The same prefs.xml file the app reads. Setup is written with commit so the values are on
     * disk before the activity starts, and values the app stored are read back from it.
     */
    SharedPreferences prefs;

    /**
     * Runs before each test, so Host.startProviders has been called before any activity is built,
     * and prefs points at that test's fresh preferences.
     */
    @Before
    public void host() throws Exception {
        Host.startProviders();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /**
     * Uses the same pattern and default locale as the stored seed dates. A seed equal to today()
     * keeps the cached list in use, while an older seed makes the tab refresh it.
     */
    static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    /** SecondActivity as the splash starts it, switched to the Diet tab the way a tap does. */
    static SecondActivity dietTab() {
        // Builds the activity with the explicit intent the splash uses and runs setup, which takes
        // it through create, start and resume to visible. Then it selects the Diet item in the
        // bottom navigation.
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)).setup().get();
        ((BottomNavigationView) second.findViewById(R.id.nav_view)).setSelectedItemId(R.id.dietListFragment);
        // Idling the main looper lets the fragment transaction and any work posted by the tab
        // switch run before the test reads views.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops the activity starts queued during launch, so the next getNextStartedActivity
        // returns only what the test's own click starts.
        shadowOf(second).clearNextStartedActivities();
        return second;
    }

    /** The list scrolled to that row, as a reader scrolls to it. */
    static View row(Activity activity, RecyclerView list, int position) {
        // RecyclerView lays out only rows near the visible area, so the row is scrolled into view
        // before its view is looked up.
        list.scrollToPosition(position);
        // Advancing 100 ms lets the scroll and layout pass finish. For a position that is not laid
        // out, findViewByPosition returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The view with this id must be a TextView in the row. If the id is missing, findViewById
     * returns null and getText throws NullPointerException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void dietTabListsTheServedDietsAndACardOpensThatDiet() throws Exception {
        SecondActivity second = dietTab();
        RecyclerView list = second.findViewById(R.id.dietListRv);
        // Nothing is cached in this test, so it waits until the fragment has set an adapter on the
        // list.
        Host.waitFor(() -> list.getAdapter() != null);

        // The progress indicator is hidden once the list is in.
        assertEquals(View.GONE, second.findViewById(R.id.dietListProgress).getVisibility());
        // The served list yields six adapter items, and position 1 is the Keto entry.
        assertEquals(6, list.getAdapter().getItemCount());
        View keto = row(second, list, 1);
        assertEquals("Keto Diet", text(keto, R.id.dietAppName));
        assertEquals("Simple meals of the keto diet.", text(keto, R.id.dietDesc));

        // The click listener sits on dietNameLayout inside the row, not on the row view itself.
        keto.findViewById(R.id.dietNameLayout).performClick();
        Intent open = shadowOf(second).getNextStartedActivity();
        assertEquals(DietExploreActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("keto.weightloss.diet.plan", open.getStringExtra("appName"));
        assertEquals("Keto Diet", open.getStringExtra("dietName"));
        // Diet tab cards pass all as youOrAll, in the phone list and in the tablet grid alike.
        assertEquals("all", open.getStringExtra("youOrAll"));
        // dietData carries the diet's whole JSON entry as a string, so its description can be read
        // back from it.
        assertEquals("Simple meals of the keto diet.", new JSONObject(open.getStringExtra("dietData")).getString("description"));
        // The served list is also written to dietListJson, and the day-old test relies on that for
        // the next launch.
        assertTrue(prefs.getString("dietListJson", "").contains("Paleo Diet"));
    }

    @Test
    public void aDayOldListShowsAtOnceWhileTheServedOneIsStoredForNextTime() throws Exception {
        // A seed older than today marks the cached list as stale, yet the tab still shows it.
        prefs.edit().putString("dietListJson", CACHED).putString("dietListSeed", "01-Jan-2000").commit();
        SecondActivity second = dietTab();
        RecyclerView list = second.findViewById(R.id.dietListRv);

        // No wait is needed here, because the adapter is already built from CACHED, with three
        // items.
        assertEquals(3, list.getAdapter().getItemCount());
        // The refresh finishes in the background, so the test waits until the stored JSON holds
        // the served name Keto Diet.
        Host.waitFor(() -> prefs.getString("dietListJson", "").contains("Keto Diet"));
        // When the new list is stored, the seed is moved to today, so the next launch counts the
        // list as fresh.
        assertEquals(today(), prefs.getString("dietListSeed", ""));
        // The list on screen is not swapped: position 1 still shows the cached name Keto.
        assertEquals("Keto", text(row(second, list, 1), R.id.dietAppName));
    }

    @Test
    public void aSpanishReaderGetsTheSpanishDietsWhereTheDietServerHasThem() throws Exception {
        // lang is the reader's language and dietPlanLangs lists the languages the diet server
        // offers; es is in that list.
        prefs.edit().putString("lang", "es").putString("dietPlanLangs", "en,es").commit();
        SecondActivity second = dietTab();
        RecyclerView list = second.findViewById(R.id.dietListRv);
        Host.waitFor(() -> list.getAdapter() != null);
        // The served Spanish name shows in place of the English one.
        assertEquals("Dieta keto", text(row(second, list, 1), R.id.dietAppName));

        // de is not in dietPlanLangs.
        prefs.edit().putString("lang", "de").commit();
        // For that language the bottom navigation has no Diet item at all, so findItem returns
        // null.
        SecondActivity german = Robolectric.buildActivity(SecondActivity.class).setup().get();
        assertNull(((BottomNavigationView) german.findViewById(R.id.nav_view)).getMenu().findItem(R.id.dietListFragment));
    }

    /** An interstitial the test hands to the list, standing for one the ad server filled. */
    static class LoadedAd extends InterstitialAd {
        /**
         * Keeps the callback the adapter registers, so the test can fire dismissal or failure
         * itself.
         */
        FullScreenContentCallback callback;
        /**
         * Counts calls to show. show does nothing else, so no ad screen opens, and starting the
         * diet waits on the callback.
         */
        int shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shown++;
        }
    }

    @Test
    public void aLoadedAdShowsOnTheThirdCountAndTheDietOpensWhenItCloses() {
        // The counter is 3 and showAds is true, so a tap shows the ad, whereas 2 does not (see the
        // below-count test). Today's seed keeps CACHED in use.
        prefs.edit().putString("dietListJson", CACHED).putString("dietListSeed", today())
                .putInt("adShowCounter", 3).putBoolean("showAds", true).commit();
        SecondActivity second = dietTab();
        // dietFragment is read straight from the activity so that the adapter's ad field can be
        // replaced.
        DietListFragment fragment = (DietListFragment) second.dietFragment;
        LoadedAd ad = new LoadedAd();
        // The phone list uses linearAdapter with its adManager field. Setting it after the tab
        // opens replaces whatever ad the adapter held.
        fragment.linearAdapter.adManager = ad;
        RecyclerView list = second.findViewById(R.id.dietListRv);

        row(second, list, 1).findViewById(R.id.dietNameLayout).performClick();
        assertEquals(1, ad.shown);
        // After the ad shows, the stored counter reads 1.
        assertEquals(1, prefs.getInt("adShowCounter", 0));
        // The diet does not open while the ad is up.
        assertNull(shadowOf(second).getNextStartedActivity());

        // Closing the ad is what starts the diet, with the same extras as a direct tap.
        ad.callback.onAdDismissedFullScreenContent();
        assertEquals("keto.weightloss.diet.plan", shadowOf(second).getNextStartedActivity().getStringExtra("appName"));
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void onATabletTheDietsShowInTwoColumnsWithTheSameAdGate() {
        // The counter is 4 here and the ad still shows; after it shows, the counter again reads 1.
        prefs.edit().putString("dietListJson", CACHED).putString("dietListSeed", today())
                .putInt("adShowCounter", 4).putBoolean("showAds", true).commit();
        // Built without an explicit intent. On this sw600dp screen the tab is picked from the side
        // NavigationView instead of the bottom bar.
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        ((NavigationView) second.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.dietListFragment, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the starts from launch so only the click's start is read later.
        shadowOf(second).clearNextStartedActivities();
        RecyclerView list = second.findViewById(R.id.dietListRv);
        // The tablet layout uses DietListAdapter2, whose ad field is interstitialAd rather than
        // adManager.
        assertTrue(list.getAdapter() instanceof DietListAdapter2);
        LoadedAd ad = new LoadedAd();
        ((DietListFragment) second.dietFragment).gridAdapter.interstitialAd = ad;

        // Paleo is at position 2 because CACHED lists it second.
        View paleo = row(second, list, 2);
        assertEquals("Paleo", text(paleo, R.id.dietAppName));
        paleo.findViewById(R.id.dietNameLayout).performClick();
        assertEquals(1, ad.shown);
        assertEquals(1, prefs.getInt("adShowCounter", 0));
        assertNull(shadowOf(second).getNextStartedActivity());
        // A failed show falls through to opening the diet, just as a dismissal does.
        ad.callback.onAdFailedToShowFullScreenContent(new AdError(0, "Not ready", "test"));
        Intent open = shadowOf(second).getNextStartedActivity();
        assertEquals("paleo.diet.app", open.getStringExtra("appName"));
        assertEquals("all", open.getStringExtra("youOrAll"));
    }

    @Test
    public void belowTheCountOrWhenPaidTheDietOpensWithoutTheAd() {
        // A counter of 2 is below the count that shows the ad.
        prefs.edit().putString("dietListJson", CACHED).putString("dietListSeed", today())
                .putInt("adShowCounter", 2).putBoolean("showAds", true).commit();
        SecondActivity second = dietTab();
        LoadedAd ad = new LoadedAd();
        ((DietListFragment) second.dietFragment).linearAdapter.adManager = ad;
        View keto = row(second, second.findViewById(R.id.dietListRv), 1);

        // The diet opens at once and the stored counter stays at 2.
        keto.findViewById(R.id.dietNameLayout).performClick();
        assertEquals("keto.weightloss.diet.plan", shadowOf(second).getNextStartedActivity().getStringExtra("appName"));
        assertEquals(2, prefs.getInt("adShowCounter", 0));

        // sixMonthSubscribed marks a paying user. Even with the counter at 5, no ad shows and the
        // counter is left as it is.
        prefs.edit().putInt("adShowCounter", 5).putBoolean("sixMonthSubscribed", true).commit();
        // The same row view is clicked again; the preference change made after the tab opened
        // still takes effect on this click.
        keto.findViewById(R.id.dietNameLayout).performClick();
        assertEquals("keto.weightloss.diet.plan", shadowOf(second).getNextStartedActivity().getStringExtra("appName"));
        assertEquals(0, ad.shown);
        assertEquals(5, prefs.getInt("adShowCounter", 0));
    }

    @Test
    public void offlineACardOffersARetryThatOpensTheDietOnceOnline() {
        // Today's seed keeps the cached list in use.
        prefs.edit().putString("dietListJson", CACHED).putString("dietListSeed", today()).commit();
        SecondActivity second = dietTab();
        View paleo = row(second, second.findViewById(R.id.dietListRv), 2);
        ConnectivityManager connectivity = (ConnectivityManager) second.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network is what the app reads as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // Offline, the tap starts nothing and shows an AlertDialog titled with no_connection.
        paleo.findViewById(R.id.dietNameLayout).performClick();
        assertNull(shadowOf(second).getNextStartedActivity());
        android.app.AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(second.getString(R.string.no_connection), shadowOf(offline).getTitle().toString());

        // The network is restored before the positive button is pressed, so the retry goes
        // through.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        offline.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets whatever the button posts run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("paleo.diet.app", shadowOf(second).getNextStartedActivity().getStringExtra("appName"));
    }
}
