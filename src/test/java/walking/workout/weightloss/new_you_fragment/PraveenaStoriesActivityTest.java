/*
 * Runs the story screen against the content server behind ApiClient.retrofit. A story name goes
 * into the "dietData" extra, and the test waits until the served page text appears. Setup sends
 * Retrofit's callbacks to the main looper and pauses the choreographer, so pages change only when
 * a test taps skip or reverse. Other tests cover the offline retry dialog and the toast shown for
 * an unknown story. They also feed one page with no background colour straight to StoriesCallback.
 */
package walking.workout.weightloss.new_you_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import app.home.ApiClient;
import app.home.StoryService;
import retrofit2.Response;
import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.new_you_fragment.model.Base2;

/** The story screen a story card opens, with the pages the content server sends for that story. */
@RunWith(RobolectricTestRunner.class)
public class PraveenaStoriesActivityTest {

    /**
     * The test application's connectivity manager; its shadow lets a test clear the network and
     * later restore it.
     */
    private final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);

    @Before
    public void host() throws Exception {
        Host.startProviders();
        // On Android, Retrofit answers on the main thread; on the test JVM it picks no such
        // executor, so the test gives it the main looper Android would.
        Handler main = new Handler(Looper.getMainLooper());
        // newBuilder keeps the client's other settings and changes only the callback executor. The
        // replaced static field is what every later request in the test uses, including the
        // service created in the last test.
        ApiClient.retrofit = ApiClient.retrofit.newBuilder().callbackExecutor(main::post).build();
        // Pages advance with the clock only, not each time the test lets the main looper run.
        ShadowChoreographer.setPaused(true);
    }

    private PraveenaStoriesActivity open(String story) {
        // The story name goes in the "dietData" extra; without it the screen sends no request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PraveenaStoriesActivity.class).putExtra("dietData", story);
        // setup() runs the screen's whole start, so its request or offline dialog exists by the
        // time this returns.
        return Robolectric.buildActivity(PraveenaStoriesActivity.class, intent).setup().get();
    }

    private static String line(PraveenaStoriesActivity stories, int id) {
        return ((TextView) stories.findViewById(id)).getText().toString();
    }

    /**
     * The first text line changes only after the server's answer has been delivered on the main
     * looper, so the test waits on that line's text through Host.waitFor.
     */
    private static void waitForPage(PraveenaStoriesActivity stories, String firstLine) throws InterruptedException {
        Host.waitFor(() -> firstLine.equals(line(stories, R.id.tvStories)));
    }

    private static void tap(PraveenaStoriesActivity stories, int id) {
        stories.findViewById(id).performClick();
        // Idling runs anything the click posted, so the next read sees the page the tap moved to.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Dialog buttons answer through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheServedPagesOfTheTappedStory() throws Exception {
        PraveenaStoriesActivity stories = open("Why walk");
        waitForPage(stories, "Walking burns calories");
        assertEquals("Thirty minutes a day adds up.", line(stories, R.id.tvStories2));
        assertEquals(View.GONE, stories.findViewById(R.id.progressbar).getVisibility());
        // The stories container holds one child per served page; "Why walk" has two.
        assertEquals(2, ((ViewGroup) stories.findViewById(R.id.stories)).getChildCount());
    }

    @Test
    public void skipAndReverseMoveThroughThePagesAndTheLastPageGoesBack() throws Exception {
        PraveenaStoriesActivity stories = open("Why walk");
        waitForPage(stories, "Walking burns calories");
        // Skip moves to page 2, whose third line lands in tvStories3.
        tap(stories, R.id.skip);
        assertEquals("It lifts your mood", line(stories, R.id.tvStories));
        assertEquals("Try one after lunch.", line(stories, R.id.tvStories3));
        tap(stories, R.id.reverse);
        assertEquals("Walking burns calories", line(stories, R.id.tvStories));
        tap(stories, R.id.skip);
        // Skip on page 1 reaches the last page without closing; only a skip on the last page
        // finishes the screen.
        assertFalse(stories.isFinishing());
        tap(stories, R.id.skip);
        assertTrue(stories.isFinishing());
    }

    @Test
    public void offlineItOffersRetryWhichLoadsTheStory() throws Exception {
        // The real network infos are kept so they can be put back before retry.
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Active, mobile and wifi are all cleared, so the screen finds no connection whichever of
        // them it consults.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        PraveenaStoriesActivity stories = open("Walk safely");
        // Offline, the screen shows a dialog titled no_connection instead of sending a request.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(stories.getString(R.string.no_connection), shadowOf(dialog).getTitle().toString());

        shadowOf(connectivity).setActiveNetworkInfo(active);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // The network is restored before retry is pressed, so the retry finds a connection and
        // loads "Walk safely".
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        waitForPage(stories, "Good shoes matter");
    }

    @Test
    public void aStoryTheServerDoesNotHaveSaysSo() throws Exception {
        PraveenaStoriesActivity stories = open("No such story");
        // The test waits for any toast at all before comparing its text with no_internet.
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(stories.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // The progress bar is hidden after a failed load too.
        assertEquals(View.GONE, stories.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void aPageWithoutABackgroundColourStillStartsTheStory() {
        // Without a story name the screen asks for nothing, so only this answer reaches it.
        PraveenaStoriesActivity stories = Robolectric.buildActivity(PraveenaStoriesActivity.class).setup().get();
        // The page has only a bold text line and no background colour field.
        Base2 data = new Gson().fromJson("{\"home\":{\"stories\":[{\"name\":\"Why walk\",\"pages\":["
                + "{\"texts\":[{\"text\":\"Walking burns calories\",\"bold\":true}]}]}]}}", Base2.class);
        // onResponse is called by hand with a success response; the Call argument is created but
        // never executed.
        new PraveenaStoriesActivity.StoriesCallback(stories.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE),
                stories, stories.findViewById(R.id.parent), "en")
                .onResponse(ApiClient.retrofit.create(StoryService.class).getStories("Why walk", "story", "app", "en"), Response.success(data));
        assertEquals("Walking burns calories", line(stories, R.id.tvStories));
        // One served page gives one child in the container.
        assertEquals(1, ((ViewGroup) stories.findViewById(R.id.stories)).getChildCount());
    }
}
