/*
 * Tests the deep-link screen. open() builds it with a deeplinkURL extra (and for one test
 * cVideoPlayer) and idles the main looper, so the link is handled before any check. The first link
 * arrives through the intent; later ones go through follow(), which hands a URL to the showing
 * WebViewFragment's client as a tap would. Each test then reads the loaded URL, the toolbar state,
 * the fragment in frame_container and its back stack, started intents, preferences or spoken text.
 * ShippedPage.link supplies the share and premium links of the bundled player page.
 */
package walking.workout.weightloss.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.plans.SettingsFragment;
import community.WebViewFragment;
import language.LanguageFragment;
import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.PrivacyAndTerms;
import walking.workout.weightloss.ShippedPage;

/** The deep-link screen: each verb of http://recipes.example/<verb>/... as its callers send it. */
@RunWith(RobolectricTestRunner.class)
public class CMainActivityTest {

    private static final String PLAYER = "newplayer/playUnified.html";
    /**
     * JUnit builds a new instance for each test, so these come from the same Robolectric
     * application the activities run in.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * prefs.xml is the file the screen reads and writes; the tests seed it and check it directly.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    /**
     * Both open overloads end in the same build and idle; this one covers the plain deep-link
     * case.
     */
    private CMainActivity open(String deepLink) {
        return open(new Intent(app, CMainActivity.class).putExtra("deeplinkURL", deepLink));
    }

    private CMainActivity open(Intent intent) {
        CMainActivity main = Robolectric.buildActivity(CMainActivity.class, intent).setup().get();
        // Runs what onCreate and the link handler posted, so fragments and page loads are in place
        // before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Fragment page(CMainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private static WebView webView(CMainActivity main) {
        // The cast fails when the page in frame_container is not the community WebViewFragment,
        // for example after the settings or languages links.
        return ((WebViewFragment) page(main)).webView;
    }

    /** A link tapped in the page that is showing. */
    private static void follow(CMainActivity main, String url) {
        // The return value is ignored here; the search-links test checks it directly.
        webView(main).getWebViewClient().shouldOverrideUrlLoading(webView(main), url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(CMainActivity main, Class<?> screen) {
        // Pops the next started intent and asserts its target class, so two calls read two
        // separate starts.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Dialog buttons answer through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openurlShowsThePageWithTheAppsParameters() {
        // openurl/<url> loads the rest of the path as the page. The target has no query, so one is
        // added with '?' and appname comes last; the toolbar stays visible.
        CMainActivity main = open("http://recipes.example/openurl/https://content.example/pages/walk.html");
        String url = shadowOf(webView(main)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://content.example/pages/walk.html?"));
        assertTrue(url, url.endsWith("&appname=calorie.diet.plan.macro.calculator"));
        assertEquals(View.VISIBLE, main.toolbar.getVisibility());
    }

    @Test
    public void theVideoPlayerLinkHidesTheBarsAndLoadsThePlayerForTheVideoApp() {
        // With currentAppName set in prefs, the loaded player URL ends with that appname.
        prefs.edit().putString("currentAppName", "com.rstream.yogatraining").commit();
        CMainActivity main = open(new Intent(app, CMainActivity.class).putExtra("cVideoPlayer", true).putExtra("deeplinkURL",
                "http://recipes.example/openurl2/file:///android_asset/" + PLAYER + "?lurl=yoga&rstream&videos&backstack=true&appname=com.rstream.yogatraining&fromVideoPlan"));
        // cVideoPlayer hides the whole app bar, not just the toolbar.
        assertEquals(View.GONE, main.appBarLayout.getVisibility());
        String url = shadowOf(webView(main)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/" + PLAYER + "?lurl=yoga&"));
        assertTrue(url, url.endsWith("&appname=com.rstream.yogatraining"));
    }

    @Test
    public void youtubeplayerPlaysTheVideoWithoutTheToolbar() {
        // The id after youtubeplayer goes into the player's v parameter along with
        // hidetoolbar=true, and the toolbar itself is hidden.
        CMainActivity main = open("http://recipes.example/youtubeplayer/abc123");
        String url = shadowOf(webView(main)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://media.example/loopy/player.php?v=abc123&hidetoolbar=true&"));
        assertEquals(View.GONE, main.toolbar.getVisibility());
    }

    @Test
    public void shareSendsTheTextToTheNamedAppOrOffersTheSharingApps() throws Exception {
        // share/<app>/<text>: the text keeps its spaces as sent and goes to the package the app
        // segment names.
        CMainActivity main = open("http://recipes.example/share/whatsapp/Walk with me");
        Intent whatsapp = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("Walk with me", whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        // A text/plain target is registered so the chooser's inner intent resolves to it. The
        // player page's share names no app, so a chooser is offered, carrying the store link for
        // this package.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        CMainActivity player = open("http://recipes.example/openurl2/file:///android_asset/" + PLAYER);
        follow(player, ShippedPage.link(PLAYER, "share"));
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent toMail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", toMail.getComponent().getPackageName());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), toMail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void openurlexternallyOpensTheBrowser() {
        // The rest of the link becomes the ACTION_VIEW data and is handed to the browser instead
        // of loading in the app.
        CMainActivity main = open("http://recipes.example/openurlexternally/https://content.example/pages/walk.html");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://content.example/pages/walk.html"), browser.getData());
    }

    @Test
    public void speakReadsTheTextAloud() {
        // The spoken text is URL-decoded, so %20 becomes a space.
        CMainActivity main = open("http://recipes.example/speak/Keep%20going");
        assertEquals("Keep going", shadowOf(main.tts).getLastSpokenText());
    }

    @Test
    public void gobackLeavesThePageOpenedOnTopThenTheScreen() {
        CMainActivity main = open("http://recipes.example/openurl/https://content.example/pages/walk.html");
        Fragment first = page(main);
        // openurl2 pushes a new page onto the back stack (count 1) instead of replacing the first
        // one.
        follow(main, "http://recipes.example/openurl2/https://content.example/pages/shoes.html");
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(shadowOf(webView(main)).getLastLoadedUrl().startsWith("https://content.example/pages/shoes.html?"));
        // goback pops the top page first, which leaves the first fragment; only with an empty
        // stack does it finish the screen.
        follow(main, "http://recipes.example/goback");
        assertEquals(first, page(main));
        assertFalse(main.isFinishing());
        follow(main, "http://recipes.example/goback");
        assertTrue(main.isFinishing());
    }

    @Test
    public void openhomeClearsThePagesOpenedOnTop() {
        CMainActivity main = open("http://recipes.example/openurl/https://content.example/pages/walk.html");
        follow(main, "http://recipes.example/openurl2/https://content.example/pages/shoes.html");
        follow(main, "http://recipes.example/openurl2/https://content.example/pages/water.html");
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
        // openhome pops every page opened on top, two in this case.
        follow(main, "http://recipes.example/openhome");
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void premiumLinksOpenTheOfferAndRecordWhereFrom() throws Exception {
        CMainActivity main = open("http://recipes.example/openurl2/file:///android_asset/" + PLAYER);
        // The player page's premium link and buyiapremoveads both start MainActivity with
        // fromCardView. The buy links also record in PremiumBuyFrom which link was used.
        follow(main, ShippedPage.link(PLAYER, "premium"));
        assertEquals("fromCardView", started(main, MainActivity.class).getStringExtra("fromCardView"));
        follow(main, "http://recipes.example/buyiapremoveads");
        assertEquals("fromCardView", started(main, MainActivity.class).getStringExtra("fromCardView"));
        // buyiapremoveads records the _IAP variant, and buypremiumannual then overwrites it.
        assertEquals("PremiumBuyFrombuyPremiumIntent_IAP", prefs.getString("PremiumBuyFrom", ""));
        follow(main, "http://recipes.example/buypremiumannual");
        started(main, MainActivity.class);
        assertEquals("PremiumBuyFrombuyPremiumIntent", prefs.getString("PremiumBuyFrom", ""));
    }

    @Test
    public void settingsLanguagesAndPrivacyOpenTheirScreens() {
        // Each open here builds a separate screen. settings and languages replace the page
        // fragment, while privacypolicy starts another activity.
        assertTrue(page(open("http://recipes.example/settings")) instanceof SettingsFragment);
        assertTrue(page(open("http://recipes.example/languages")) instanceof LanguageFragment);
        CMainActivity main = open("http://recipes.example/privacypolicy");
        assertTrue(started(main, PrivacyAndTerms.class).hasExtra("privacy"));
    }

    @Test
    public void anyOtherLinkOfTheAppOpensAsAPage() {
        // A link on the app's own host with an unknown verb loads as a page and gains a query.
        CMainActivity main = open("http://recipes.example/walks/evening");
        String url = shadowOf(webView(main)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://recipes.example/walks/evening?"));
    }

    @Test
    public void aFoodPageWithoutAQueryGetsTheAppnameAsItsQuery() {
        // A page under a subdomain of the app's host loads directly; since it has no query of its
        // own, it gets only ?appname=.
        CMainActivity main = open("https://food.recipes.example/meals/salad.html");
        assertEquals("https://food.recipes.example/meals/salad.html?appname=calorie.diet.plan.macro.calculator",
                shadowOf(webView(main)).getLastLoadedUrl());
    }

    @Test
    public void searchLinksInAPageAreKeptFromTheWebView() {
        CMainActivity main = open("http://recipes.example/openurl/https://content.example/pages/walk.html");
        // true keeps these links from loading in the WebView. activatesearch makes the toolbar
        // invisible rather than gone, and checkVideoFav with encoded JSON adds no page.
        assertTrue(webView(main).getWebViewClient().shouldOverrideUrlLoading(webView(main), "http://recipes.example/activatesearch"));
        assertEquals(View.INVISIBLE, main.toolbar.getVisibility());
        assertTrue(webView(main).getWebViewClient().shouldOverrideUrlLoading(webView(main), "http://recipes.example/checkVideoFav/%7B%22id%22%3A%225%22%2C%22title%22%3A%22x%22%7D"));
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    // Rules the jobs rest on

    @Test
    public void onlyAFreeUsersOpeningsAreCounted() {
        // One opening by a free user leaves total_appload at 3.
        open("http://recipes.example/openurl/https://content.example/pages/walk.html");
        assertEquals(3, prefs.getInt("total_appload", 0));

        // Once purchased is set, the counter is not written at all, not even as zero.
        prefs.edit().remove("total_appload").putBoolean("purchased", true).commit();
        open("http://recipes.example/openurl/https://content.example/pages/walk.html");
        assertFalse(prefs.contains("total_appload"));
    }

    @Test
    public void offlineThePageWaitsForRetry() {
        // The network is saved here so it can be restored before the retry.
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CMainActivity main = open("http://recipes.example/openurl/https://content.example/pages/walk.html");
        // Offline, the WebView loads nothing and a dialog waits; its positive button loads the
        // page once the network is back.
        assertNull(shadowOf(webView(main)).getLastLoadedUrl());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(active);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(shadowOf(webView(main)).getLastLoadedUrl().startsWith("https://content.example/pages/walk.html?"));
    }

    @Test
    public void speechIsForEnglishOnly() {
        // With lang set to es, nothing is spoken: the voice may not be created at all, or it may
        // exist but stay silent.
        prefs.edit().putString("lang", "es").commit();
        CMainActivity main = open("http://recipes.example/speak/Sigue");
        assertTrue(main.tts == null || shadowOf(main.tts).getLastSpokenText() == null);
    }
}
