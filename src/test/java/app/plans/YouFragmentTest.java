/*
 * Drives SecondActivity in Robolectric from its home tab to the plans page and checks the plans it
 * shows. The first test starts with an empty plans cache and waits for both lists to get adapters.
 * It then compares the stored cache with the stub server's plans file, lays the page out and reads
 * the rows. On a second visit it taps a plan and checks the days screen that opens. The second
 * test repeats the download with no Wi-Fi or mobile network info.
 */
package app.plans;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.new_all_fragment.PackDaysListActivity;

@RunWith(RobolectricTestRunner.class)
public class YouFragmentTest {

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    /**
     * Reads the text of view id in the list's child at position i. Row views exist only after
     * layout, and a missing child or view throws a NullPointerException.
     */
    private static String row(RecyclerView list, int i, int id) {
        return ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
    }

    /** Goes back to the home tab, empties the plans cache and taps the plan card. */
    private static YouFragment plansWithNothingCached(SecondActivity second) {
        second.onBackPressed();
        ShadowLooper.idleMainLooper();
        // This is the same cache key the first test reads back, so the page opens with nothing
        // cached.
        second.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("jsonval_" + second.getPackageName(), "").commit();
        second.homeFragment.rootView.findViewById(R.id.planView).performClick();
        ShadowLooper.idleMainLooper();
        // The plans page is whatever fragment the container holds after the click, and the cast
        // fails if something else is shown.
        return (YouFragment) second.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void planCardDownloadsThePlansAndBothListsShowThem() throws Exception {
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)).setup().get();
        YouFragment you = plansWithNothingCached(second);
        SharedPreferences prefs = second.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        String cacheKey = "jsonval_" + second.getPackageName();
        RecyclerView youList = you.rootView.findViewById(R.id.you_recycler_view);
        RecyclerView allList = you.rootView.findViewById(R.id.all_recycler_view);
        // Waits until both lists have adapters before any check reads them.
        Host.waitFor(() -> youList.getAdapter() != null && allList.getAdapter() != null);
        String served = new String(Files.readAllBytes(Paths.get("stubs/server/data/plans/walking.workout.weightloss.en.json")), StandardCharsets.UTF_8);
        // Compares parsed JSON trees rather than raw strings, so only the data has to match the
        // served file, not its formatting.
        assertEquals(JsonParser.parseString(served), JsonParser.parseString(prefs.getString(cacheKey, "")));
        // A RecyclerView creates row views only during layout, so without measuring and laying out
        // the root the child counts below would be zero.
        you.rootView.measure(0, 0);
        you.rootView.layout(0, 0, 1080, 1920);
        assertEquals(1, youList.getChildCount());
        assertEquals("Walk to Lose Weight", row(youList, 0, R.id.packNameTextView));
        assertEquals("3 days", row(youList, 0, R.id.totalDaysText));
        // The all-plans list holds two rows, and row 1 is the second plan, which has two days.
        assertEquals(2, allList.getChildCount());
        assertEquals("Brisk Walking", row(allList, 1, R.id.packNameTextView));
        assertEquals("2 days", row(allList, 1, R.id.totalDaysText));

        // from the cache, on the next visit, and a plan's tap opens its days
        second.onBackPressed();
        ShadowLooper.idleMainLooper();
        second.homeFragment.rootView.findViewById(R.id.planView).performClick();
        ShadowLooper.idleMainLooper();
        // Looked up again because this click may have put a new fragment in the container.
        you = (YouFragment) second.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView cached = you.rootView.findViewById(R.id.all_recycler_view);
        // The adapter's item count does not depend on row views, so it is checked before layout.
        assertEquals(2, cached.getAdapter().getItemCount());
        you.rootView.measure(0, 0);
        you.rootView.layout(0, 0, 1080, 1920);
        // Drains every intent already started, so the next read returns only the one the row click
        // starts.
        while (shadowOf(second).getNextStartedActivity() != null) { }
        cached.getChildAt(1).performClick();
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(PackDaysListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Brisk Walking", next.getStringExtra("categoryname"));
        // The days extra is a JSON array string, and its two entries match the 2 days shown for
        // this plan.
        assertEquals(2, new JSONArray(next.getStringExtra("daysdata")).length());
    }

    @Test
    public void withoutWifiOrMobileNetworkInfoThePlansStillDownload() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both network types leaves no Wi-Fi or mobile info for the app to find, yet the
        // download is still expected to happen.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)).setup().get();
        YouFragment you = plansWithNothingCached(second);
        RecyclerView youList = you.rootView.findViewById(R.id.you_recycler_view);
        RecyclerView allList = you.rootView.findViewById(R.id.all_recycler_view);
        Host.waitFor(() -> youList.getAdapter() != null && allList.getAdapter() != null);
        // Only adapter item counts are checked here, so no layout is needed.
        assertEquals(1, youList.getAdapter().getItemCount());
        assertEquals(2, allList.getAdapter().getItemCount());
    }
}
