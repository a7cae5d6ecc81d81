/*
 * Drives the All tab of SecondActivity: four sport pages in a ViewPager, each listing workout
 * packs from cached or served JSON kept in "prefs.xml". Tapping a pack card starts
 * PackDaysListActivity with the pack's days as JSON. The helpers wait through Host.waitFor until a
 * page fragment has a view and its list has an adapter. They then measure and lay the list out at
 * 1080×1920, so getChildAt returns bound cards. The tests also cover a failed download and a
 * cached value that is not pack data.
 */
package app.cycling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.new_all_fragment.PackDaysListActivity;

@RunWith(RobolectricTestRunner.class)
public class AllPacksFragmentTest {

    @Before
    public void host() throws Exception {
        // Runs before each test. The packs and articles asserted below come from what Host
        // provides.
        Host.startProviders();
    }

    /** Opens the All tab and returns the Walking page's pack list once it has an adapter. */
    private static RecyclerView walkingPacks(SecondActivity second) throws Exception {
        ((BottomNavigationView) second.findViewById(R.id.nav_view)).setSelectedItemId(R.id.allItem);
        // The lambda can only capture effectively final locals, so a one-slot array carries the
        // list out of it.
        RecyclerView[] packs = new RecyclerView[1];
        Host.waitFor(() -> {
            Fragment all = second.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Waits until the fragment container holds second.allFragment and its view exists;
            // until then its child pages may not be there.
            if (all != second.allFragment || all.getView() == null) return false;
            for (Fragment f : all.getChildFragmentManager().getFragments()) {
                // Only a walking page with a view and an adapter on its list counts.
                if (f instanceof WalkingPacksFragment && f.getView() != null && ((WalkingPacksFragment) f).packsRecycler.getAdapter() != null) {
                    packs[0] = ((WalkingPacksFragment) f).packsRecycler;
                }
            }
            return packs[0] != null;
        });
        // Robolectric does not lay out these lists by itself. measure(0, 0) asks for an
        // unspecified size, and layout then gives a full screen, so the cards are created and
        // getChildAt finds them.
        packs[0].measure(0, 0);
        packs[0].layout(0, 0, 1080, 1920);
        return packs[0];
    }

    /** The pack list of the All tab's page that is a {@code page}, once it lists packs. */
    private static RecyclerView packsOf(SecondActivity second, Class<? extends Fragment> page) throws Exception {
        RecyclerView[] packs = new RecyclerView[1];
        Host.waitFor(() -> {
            for (Fragment f : second.allFragment.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) {
                    RecyclerView list = f.getView().findViewById(R.id.workoutpacksRv);
                    // A list counts only once it has at least one pack, so the names read below
                    // are bound.
                    if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) packs[0] = list;
                }
            }
            return packs[0] != null;
        });
        packs[0].measure(0, 0);
        packs[0].layout(0, 0, 1080, 1920);
        return packs[0];
    }

    /** The All tab's page that is a {@code page}, once its view is created. */
    private static <T extends Fragment> T pageOf(SecondActivity second, Class<T> page) throws Exception {
        Object[] found = new Object[1];
        Host.waitFor(() -> {
            // The child fragment manager of allFragment is only checked once that fragment is
            // added.
            if (!second.allFragment.isAdded()) return false;
            for (Fragment f : second.allFragment.getChildFragmentManager().getFragments()) {
                if (page.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return page.cast(found[0]);
    }

    private static String name(RecyclerView packs, int i) {
        // After layout at the top, child index i is pack i, so this reads the i-th pack's name.
        return ((TextView) packs.getChildAt(i).findViewById(R.id.packNameTextView)).getText().toString();
    }

    @Test
    public void theOtherTabsListTheirSportsPacks() throws Exception {
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        walkingPacks(second);
        ViewPager pager = second.findViewById(R.id.allViewPager);
        // Passing false switches the page without smooth scrolling, so no animation has to finish.
        pager.setCurrentItem(1, false);
        assertEquals("Jogging for Beginners", name(packsOf(second, JoggingPacksFragment.class), 0));
        pager.setCurrentItem(2, false);
        assertEquals("Speed Runs", name(packsOf(second, RunningPacksFragment.class), 1));
        pager.setCurrentItem(3, false);
        RecyclerView cycling = packsOf(second, CyclingExploreFragment.class);
        assertEquals("Cycle to Lose Weight", name(cycling, 0));

        // The click can start other activities first. The loop skips intents until it finds
        // PackDaysListActivity.
        cycling.getChildAt(0).performClick();
        Intent next = shadowOf(second).getNextStartedActivity();
        while (next != null && !PackDaysListActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(second).getNextStartedActivity();
        }
        // The pack is tagged with the cycling app id, not this app's id.
        assertEquals("cycling.tracker.weightloss", next.getStringExtra("currentAppId"));
    }

    @Test
    public void allTabListsTheServedPacksAndACardOpensItsDays() throws Exception {
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();

        // first the cached packs (bundled, or already fetched by the You tab); the refresh stores the served ones
        RecyclerView packs = walkingPacks(second);
        TabLayout tabs = second.findViewById(R.id.all_tab_layout);
        // The All tab has four pages, in the order Walking, Jogging, Running, Cycling.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Walking", tabs.getTabAt(0).getText().toString());
        assertEquals("Jogging", tabs.getTabAt(1).getText().toString());
        assertEquals("Running", tabs.getTabAt(2).getText().toString());
        assertEquals("Cycling", tabs.getTabAt(3).getText().toString());
        // Waits until the pager is back on the Walking page.
        Host.waitFor(() -> ((ViewPager) second.findViewById(R.id.allViewPager)).getCurrentItem() == 0);
        // The served walking packs have been stored once the cached JSON contains "Brisk Walking".
        Host.waitFor(() -> second.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
                .getString("jsonval_walking.workout.weightloss", "").contains("Brisk Walking"));

        // back on the tab, the served packs are listed
        ((BottomNavigationView) second.findViewById(R.id.nav_view)).setSelectedItemId(R.id.youItem);
        // Going to the You tab and back rebuilds the Walking page from the stored served list.
        packs = walkingPacks(second);
        assertEquals(2, packs.getChildCount());
        assertEquals("Walk to Lose Weight", name(packs, 0));
        // The days text of the first pack reads "3 days".
        assertEquals("3 days", ((TextView) packs.getChildAt(0).findViewById(R.id.totalDaysText)).getText().toString());
        assertEquals("Brisk Walking", name(packs, 1));

        // a card opens the pack's days, with images and titles resolved
        while (shadowOf(second).getNextStartedActivity() != null) { }
        packs.getChildAt(1).performClick();
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(PackDaysListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Brisk Walking", next.getStringExtra("categoryname"));
        // The position extra is the index of the tapped card, here 1.
        assertEquals(1, next.getIntExtra("categoryPosition", -1));
        assertEquals("walking.workout.weightloss", next.getStringExtra("currentAppId"));
        // daysdata is a JSON array string. This pack has two days, with full image URLs and
        // exercise titles and descriptions filled in.
        JSONArray days = new JSONArray(next.getStringExtra("daysdata"));
        assertEquals(2, days.length());
        JSONObject first = days.getJSONObject(0);
        assertEquals("https://media.example/wellness/Packs/walk-2.png", first.getString("image"));
        assertEquals("Power walk", first.getJSONArray("exercises").getJSONObject(1).getString("title"));
        assertEquals("Walk fast and swing your arms.", first.getJSONArray("exercises").getJSONObject(1).getString("desc"));
    }

    @Test
    public void aFailedDownloadShowsTheDownloadButtonAgain() throws Exception {
        // With the language set to "x1", the download the button starts fails, as this test
        // expects.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("lang", "x1").commit();
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        ((BottomNavigationView) second.findViewById(R.id.nav_view)).setSelectedItemId(R.id.allItem);
        WalkingPacksFragment walking = pageOf(second, WalkingPacksFragment.class);
        walking.downloadButton.performClick();
        // After the failure the download button comes back and the progress bar is hidden.
        Host.waitFor(() -> walking.downloadButton.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, walking.progressBar.getVisibility());
    }

    @Test
    public void aCachedPageThatIsNotPackDataShowsTheDownloadButtonAndIsDropped() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Stores a running cache that is not JSON, with today's RunningSeed, so the Running page
        // reads this cached value.
        prefs.edit().putString("jsonval_running.workout.weightloss", "<html>oops</html>")
                .putString("RunningSeed", new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date())).commit();
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        walkingPacks(second);
        ((ViewPager) second.findViewById(R.id.allViewPager)).setCurrentItem(2, false);
        RunningPacksFragment running = pageOf(second, RunningPacksFragment.class);
        assertEquals(View.VISIBLE, running.downloadButton.getVisibility());
        // The page shows the download button and clears the bad cached value to an empty string.
        assertEquals("", prefs.getString("jsonval_running.workout.weightloss", ""));
    }
}
