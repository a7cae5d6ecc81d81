/*
 * Drives the Articles tab of SecondActivity with Robolectric. The helpers select the tab, then
 * scroll and idle the main looper so RecyclerView binds the row or card that is asked for.
 * articles(count) builds an article cache, which is stored with a date seed in the format today()
 * gives. The tests cover the served list, the paid and unpaid card paths, a stale cache being
 * replaced, the language gate, and the offline dialog whose retry must find the network again.
 */
package app.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.articles.ArticleRead;

/** The Articles tab of SecondActivity: the served articles in rows, and the premium gate on a card. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListFragmentTest {

    SharedPreferences prefs;

    @Before
    public void host() throws Exception {
        // Host.startProviders runs before every test. The prefs handle points at the same file the
        // app reads and writes.
        Host.startProviders();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    static SecondActivity articlesTab() {
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)).setup().get();
        ((BottomNavigationView) second.findViewById(R.id.nav_view)).setSelectedItemId(R.id.articleItem);
        // Idling runs the fragment transaction and the work it posted, so the tab's views exist
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the activities started during setup, so getNextStartedActivity later returns the
        // one a click starts.
        shadowOf(second).clearNextStartedActivities();
        return second;
    }

    static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.articleRecyclerView);
    }

    /** The list scrolled to that row, as a reader scrolls to it. */
    static View row(Activity activity, int position) {
        RecyclerView rows = rows(activity);
        // scrollToPosition only asks for a scroll. Idling 100 ms lets layout bind the row; without
        // it, findViewByPosition can return null.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rows.getLayoutManager().findViewByPosition(position);
    }

    static View card(Activity activity, int row, int position) {
        // Each row holds its own horizontal list of cards, articleRv, which is scrolled and idled
        // the same way.
        RecyclerView cards = row(activity, row).findViewById(R.id.articleRv);
        cards.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return cards.getLayoutManager().findViewByPosition(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String today() {
        // Uses the date format of the articleDataSeed values the tests store. A seed equal to
        // today keeps the cached list in use, as the cached-list tests show.
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
    }

    static String articles(int count) {
        StringBuilder json = new StringBuilder("[");
        for (int k = 1; k <= count; k++) {
            // The comma goes before every item after the first. For example, articles(2) gives two
            // objects with id 1 and 2, titled "Cached 1" and "Cached 2".
            json.append(k == 1 ? "" : ",").append("{\"Author\":\"A\",\"id\":").append(k).append(",\"Title\":\"Cached ").append(k)
                    .append("\",\"img\":[\"https://media.example/a.png?w=1\"],\"decsription\":[\"About ").append(k).append("\"]}");
        }
        return json.append("]").toString();
    }

    @Test
    public void articlesTabShowsTheServedArticlesAndSendsAnUnpaidReaderToThePremiumPage() throws Exception {
        SecondActivity second = articlesTab();
        // Waits until the adapter is set, which happens only once the list has been loaded.
        Host.waitFor(() -> rows(second).getAdapter() != null);

        assertEquals(View.GONE, second.findViewById(R.id.articleProgressBar).getVisibility());
        // The served list stores a length of 7, as checked below, and shows as the two rows "Newly
        // Added" and "Discover".
        assertEquals(2, rows(second).getAdapter().getItemCount());
        assertEquals("Newly Added", text(row(second, 0), R.id.headText));
        assertEquals("Discover", text(row(second, 1), R.id.headText));
        View first = card(second, 0, 0);
        assertEquals("Ten minutes that count", text(first, R.id.articleName));
        assertEquals("How short walks add up over a week.", text(first, R.id.discription));
        // The purchase badge shows because no premium flag is stored, so a tap on the card leads
        // to the premium page rather than the reader.
        assertEquals(View.VISIBLE, first.findViewById(R.id.subPurchaseImageView).getVisibility());

        first.findViewById(R.id.articleCardView).performClick();
        Intent premium = shadowOf(second).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), premium.getComponent().getClassName());
        // Either of the two extra values is accepted.
        assertTrue(premium.getStringExtra("fromCardView"),
                premium.getStringExtra("fromCardView").matches("fromCardView|fromCardNotifyPremium"));
        assertEquals("PremiumBuyFromArticle", prefs.getString("PremiumBuyFrom", ""));
        assertEquals(7, prefs.getInt("jsonvalLength", 0));
    }

    @Test
    public void aPaidReaderOpensTheArticleInTheReader() {
        prefs.edit().putString("articlejsonval", articles(12)).putString("articleDataSeed", today())
                .putBoolean("monthlySubscribed", true).commit();
        SecondActivity second = articlesTab();

        // Twelve cached articles fill three rows, and the third row starts at article 11. So the
        // first two rows hold ten articles between them.
        assertEquals(3, rows(second).getAdapter().getItemCount());
        assertEquals("Trending Now", text(row(second, 2), R.id.headText));
        View eleventh = card(second, 2, 0);
        assertEquals("Cached 11", text(eleventh, R.id.articleName));
        // With monthlySubscribed set, the purchase overlay is hidden.
        assertEquals(View.INVISIBLE, eleventh.findViewById(R.id.purchaseBackground).getVisibility());

        eleventh.findViewById(R.id.articleCardView).performClick();
        Intent reader = shadowOf(second).getNextStartedActivity();
        assertEquals(ArticleRead.class.getName(), reader.getComponent().getClassName());
        // The reader URL carries the id of the tapped article, here 11.
        assertEquals("https://reader.example/play/readingRoom.html?id=11", reader.getStringExtra("articlereader"));
    }

    @Test
    public void offlineAPaidReadersCardWaitsForARetryBeforeOpeningTheReader() {
        prefs.edit().putString("articlejsonval", articles(3)).putString("articleDataSeed", today())
                .putBoolean("purchased", true).commit();
        SecondActivity second = articlesTab();
        View first = card(second, 0, 0);
        ConnectivityManager connectivity = (ConnectivityManager) second.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network so it can be restored before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        first.findViewById(R.id.articleCardView).performClick();
        // Offline, the click starts nothing and shows the no-connection dialog instead.
        assertNull(shadowOf(second).getNextStartedActivity());
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(second.getString(R.string.no_connection), shadowOf(offline).getTitle().toString());
        // The network is restored before the positive button is pressed, so the retry goes on to
        // open the reader for article 1.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://reader.example/play/readingRoom.html?id=1",
                shadowOf(second).getNextStartedActivity().getStringExtra("articlereader"));
    }

    @Test
    public void aStaleCacheShowsAtOnceAndIsReplacedByTheServedList() throws Exception {
        // A seed from an old date makes the cache stale. It is still shown at once, then replaced
        // by the served list.
        prefs.edit().putString("articlejsonval", articles(3)).putString("articleDataSeed", "01-Jan-2000").commit();
        SecondActivity second = articlesTab();

        // The served list has been stored once its length reads 7. The seed is moved to today as
        // well.
        Host.waitFor(() -> prefs.getInt("jsonvalLength", 0) == 7);
        assertEquals(today(), prefs.getString("articleDataSeed", ""));
        assertTrue(prefs.getString("articlejsonval", "").contains("Ten minutes that count"));
        assertEquals("Ten minutes that count", text(card(second, 0, 0), R.id.articleName));
    }

    @Test
    public void onlyEnglishGetsTheArticlesTab() {
        prefs.edit().putString("lang", "es").commit();
        // No intent is given. With the language "es", the Articles item is missing from the menu.
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        assertNull(((BottomNavigationView) second.findViewById(R.id.nav_view)).getMenu().findItem(R.id.articleItem));
    }

    @Test
    public void offlineTheListWaitsUntilARetryFindsTheNetwork() {
        prefs.edit().putString("articlejsonval", articles(3)).putString("articleDataSeed", today()).commit();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // The network goes away after setup but before the tab is selected, so the list is never
        // built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((BottomNavigationView) second.findViewById(R.id.nav_view)).setSelectedItemId(R.id.articleItem);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(rows(second).getAdapter());
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(second.getString(R.string.no_connection), shadowOf(offline).getTitle().toString());
        // A retry while still offline shows a new dialog, and the adapter stays unset.
        offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != offline && again.isShowing());
        assertNull(rows(second).getAdapter());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once online, the retry builds the list from the three cached articles, whose seed is
        // today, and they fit in one row.
        assertEquals(1, rows(second).getAdapter().getItemCount());
    }
}
