/*
 * Puts a fresh CommunityFragment into SecondActivity's tab container and checks how its web client
 * handles links from the shipped community page. Each test calls open, hands a link to the client
 * through follow, and reads the started activity with started. The tests cover the page's own load
 * URL, the video, settings, premium and skip links, and an outside link while offline and then
 * online.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.ShippedPage;
import walking.workout.weightloss.SplashScreen;
import walking.workout.weightloss.community.CMainActivity;
import walking.workout.weightloss.settings.SettingsActivity;

/** The community page, shown in SecondActivity's tab container as the activity keeps it. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {

    private static final String PAGE = "community/home.html";
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    private SecondActivity second;
    private CommunityFragment community;

    private void open() {
        second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains whatever the activity started while setting up, so started later sees only
        // intents that the followed links start.
        while (shadowOf(second).getNextStartedActivity() != null) { }
        community = new CommunityFragment();
        // commitNow attaches the fragment at once, so its web view and client exist by the time
        // open returns.
        second.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, community).commitNow();
    }

    private void follow(String url) {
        // A true result means the client took the link itself instead of letting the web view load
        // it.
        assertTrue(community.webClient.shouldOverrideUrlLoading(community.communityWebView, url));
    }

    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(second).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void loadsTheCommunityPage() {
        open();
        String url = shadowOf(community.communityWebView).getLastLoadedUrl();
        // The page is loaded with a query string that begins with an empty parameter and ends with
        // the app name parameter.
        assertTrue(url, url.startsWith("file:///android_asset/" + PAGE + "?&"));
        assertTrue(url, url.endsWith("&appname=calorie.diet.plan.macro.calculator"));
    }

    @Test
    public void aVideoOpensItsPlayerInTheDeepLinkScreen() throws Exception {
        open();
        follow(ShippedPage.link(PAGE, "learnVideos"));
        Intent player = started(CMainActivity.class);
        String link = player.getStringExtra("deeplinkURL");
        // The player link wraps the asset player page and carries the video code, title and
        // publisher as query parameters.
        assertTrue(link, link.startsWith("http://recipes.example/openurl2/file:///android_asset/newplayer/playUnified.html?ycode=walk01&ytitle=Morning+walk&ypub=Walking&"));
        assertTrue(link, link.endsWith("&rstream&videos&backstack=true"));
        assertTrue(player.getBooleanExtra("cVideoPlayer", false));
    }

    @Test
    public void settingsPremiumAndSkipLinksLeaveThePage() throws Exception {
        open();
        follow(ShippedPage.link(PAGE, "settings"));
        started(SettingsActivity.class);
        follow(ShippedPage.link(PAGE, "premiumlearn"));
        assertEquals("fromCardView", started(MainActivity.class).getStringExtra("fromCardView"));
        // The premium link also records in shared preferences where the buy came from.
        assertEquals("PremiumBuyFromCWebClient", app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("PremiumBuyFrom", ""));
        follow(ShippedPage.link(PAGE, "skip"));
        started(SplashScreen.class);
        // Following the skip link finishes the activity that hosts the page.
        assertTrue(second.isFinishing());
    }

    @Test
    public void offlineOtherLinksAreHeldBack() {
        open();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current active network is kept so it can be restored for the online half of the
        // test.
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        follow("https://content.example/pages/walk.html");
        // Offline, the outside link is not loaded, and the community page stays the last URL
        // loaded.
        assertTrue(shadowOf(community.communityWebView).getLastLoadedUrl().startsWith("file:///android_asset/" + PAGE));
        shadowOf(connectivity).setActiveNetworkInfo(active);
        follow("https://content.example/pages/walk.html");
        assertEquals("https://content.example/pages/walk.html", shadowOf(community.communityWebView).getLastLoadedUrl());
    }
}
