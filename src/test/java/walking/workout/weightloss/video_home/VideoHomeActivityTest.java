/*
 * Checks the video home screen, which shows a page shipped in the app's assets inside a web view
 * and turns links on that page into other screens. open() passes the chosen app name as the
 * "appName" extra and idles the main looper so the first load has run. follow() feeds a URL to the
 * web view client and insists the client handled it. started() then pops the next started intent
 * and checks which activity it targets. The settings land in two stores, "prefs.xml" and one named
 * after the package, so each assertion reads the store its key lives in.
 */
package walking.workout.weightloss.video_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.PrivacyAndTerms;
import walking.workout.weightloss.ShippedPage;
import walking.workout.weightloss.SplashScreen;
import walking.workout.weightloss.community.CMainActivity;

/** The wellness video home a meditation card of the You tab opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoHomeActivityTest {

    private static final String PAGE = "onboarding/videohome.html";
    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    private VideoHomeActivity open() {
        // The app name given here reappears in the loaded URL, in the player deep link and in
        // "currentAppName".
        Intent intent = new Intent(app, VideoHomeActivity.class).putExtra("appName", "com.rstream.yogatraining");
        VideoHomeActivity home = Robolectric.buildActivity(VideoHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static WebView page(VideoHomeActivity home) {
        return home.findViewById(R.id.newHome_webView);
    }

    private static void follow(VideoHomeActivity home, String url) {
        // Every link a test follows must return true, meaning the client consumed it instead of
        // letting the web view navigate on its own.
        assertTrue(page(home).getWebViewClient().shouldOverrideUrlLoading(page(home), url));
    }

    private static Intent started(VideoHomeActivity home, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls in one test
        // see successive launches in order.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Dialog buttons answer through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsTheVideoHomePageForTheChosenApp() {
        String url = shadowOf(page(open())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/" + PAGE + "?"));
        // The app name is the last query parameter: the URL ends with
        // "&appname=com.rstream.yogatraining".
        assertTrue(url, url.endsWith("&appname=com.rstream.yogatraining"));
    }

    @Test
    public void aVideoCategoryOpensItsPlayerInTheDeepLinkScreen() throws Exception {
        VideoHomeActivity home = open();
        follow(home, ShippedPage.link(PAGE, "videoCategory"));
        Intent player = started(home, CMainActivity.class);
        String link = player.getStringExtra("deeplinkURL");
        // For the videoCategory link the lurl is "yoga". The player page is wrapped behind the
        // openurl2 prefix, and the chosen app name is carried near the end of the link.
        assertTrue(link, link.startsWith("http://recipes.example/openurl2/file:///android_asset/newplayer/playUnified.html?lurl=yoga&"));
        assertTrue(link, link.endsWith("&rstream&videos&backstack=true&appname=com.rstream.yogatraining&fromVideoPlan"));
        assertTrue(player.getBooleanExtra("cVideoPlayer", false));
        // Opening a category also stores the chosen app name in "prefs.xml" as "currentAppName".
        assertEquals("com.rstream.yogatraining", app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("currentAppName", ""));
    }

    @Test
    public void premiumShareAndLegalLinksOpenTheirScreens() throws Exception {
        VideoHomeActivity home = open();
        follow(home, ShippedPage.link(PAGE, "premiumlearn"));
        assertEquals("fromCardView", started(home, MainActivity.class).getStringExtra("fromCardView"));
        // This key sits in the package-named store, not in "prefs.xml".
        assertEquals("PremiumBuyFromCommunity", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getString("PremiumBuyFrom", ""));

        follow(home, ShippedPage.link(PAGE, "sharetheapp"));
        // Sharing goes through a chooser, so the Play Store link is read from the wrapped intent
        // in EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        follow(home, ShippedPage.link(PAGE, "privacy"));
        // The privacy and terms links open the same screen and differ only in which extra is
        // present.
        assertTrue(started(home, PrivacyAndTerms.class).hasExtra("privacy"));
        follow(home, ShippedPage.link(PAGE, "terms"));
        assertTrue(started(home, PrivacyAndTerms.class).hasExtra("termsofuse"));
    }

    @Test
    public void skipLeavesForTheSplashScreen() throws Exception {
        VideoHomeActivity home = open();
        follow(home, ShippedPage.link(PAGE, "skip"));
        started(home, SplashScreen.class);
        assertTrue(home.isFinishing());
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("appOpened", false));
        // The default of true means this passes only if skip wrote "premiumapp" as false.
        assertEquals(false, prefs.getBoolean("premiumapp", true));
    }

    @Test
    public void aWebPageWithSkipInItsAddressLoadsInsteadOfLeaving() {
        VideoHomeActivity home = open();
        // An ordinary web address that merely contains "skip" must not count as the skip link: it
        // loads in place, nothing starts and the screen stays open.
        follow(home, "https://content.example/pages/skipping.html");
        assertEquals("https://content.example/pages/skipping.html", shadowOf(page(home)).getLastLoadedUrl());
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void anAmpersandInAVideoCategoryStaysInItsLurl() throws Exception {
        VideoHomeActivity home = open();
        // The category value "a%26b" stays percent-encoded in the deep link, so its ampersand
        // cannot split the player's query into a new parameter.
        follow(home, "http://links.example/videoCategory/a%26b");
        String link = started(home, CMainActivity.class).getStringExtra("deeplinkURL");
        assertTrue(link, link.contains("?lurl=a%26b&"));
    }

    @Test
    public void offlineItAsksToRetryAndOtherLinksWaitForTheNetwork() {
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        // A null active network is how this screen sees being offline, unlike the stories screen's
        // per-type checks.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        VideoHomeActivity home = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(active);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        // After the network is restored and the retry is pressed, the asset page is loaded again.
        assertTrue(shadowOf(page(home)).getLastLoadedUrl().startsWith("file:///android_asset/" + PAGE));

        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline, a followed web link is swallowed: the last load stays the asset page.
        follow(home, "https://content.example/pages/walk.html");
        assertTrue(shadowOf(page(home)).getLastLoadedUrl().startsWith("file:///android_asset/" + PAGE));
        shadowOf(connectivity).setActiveNetworkInfo(active);
        follow(home, "https://content.example/pages/walk.html");
        // Online again, the same link loads as asked.
        assertEquals("https://content.example/pages/walk.html", shadowOf(page(home)).getLastLoadedUrl());
    }
}
