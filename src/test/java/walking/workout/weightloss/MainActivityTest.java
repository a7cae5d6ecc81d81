/*
 * Starts MainActivity with different intent extras and checks three things: which URL its WebView
 * loads, which activity it launches next, and what it writes to "prefs.xml" or to
 * FirebaseAnalytics.loggedEvents. Each test starts with an empty work queue, no logged events, the
 * static overlayPageOpened flag reset, the language marked as chosen and notification permission
 * granted. Most tests only create the activity and read the last loaded URL. Others run the main
 * looper, or let real time pass until fetched settings land in prefs.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import running.workout.weightloss.R;

/** The pages MainActivity opens, by how it is started. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private SharedPreferences prefs;

    @Before
    public void host() throws Exception {
        Host.startProviders();
        // State outside the activity is reset here, so checks like "enqueued once" or "was logged"
        // see only this test's effects.
        WorkQueue.fresh();
        FirebaseAnalytics.loggedEvents.clear();
        MainActivity.overlayPageOpened = false;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("languageselected", true).commit();
        // Granted already, so no permission request comes between the pages and what they start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
    }

    private MainActivity start(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // With no extra name, the intent carries no extras at all, which is how a plain launch is
        // tested.
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        // Only created: the prices the billing answers later go into the page as javascript: URLs,
        // and the page's own URL is read before them.
        return Robolectric.buildActivity(MainActivity.class, intent).create().get();
    }

    private static String page(MainActivity main) {
        // Robolectric's WebView shadow gives null when nothing was loaded; tests whose activity
        // hands off to another screen assert exactly that.
        return shadowOf(main.webView).getLastLoadedUrl();
    }

    private static boolean logged(String event) {
        // Matches on the event name only; the bundle of parameters is not checked.
        for (android.util.Pair<String, android.os.Bundle> e : FirebaseAnalytics.loggedEvents) {
            if (e.first.equals(event)) return true;
        }
        return false;
    }

    @Test
    public void onboardingSchedulesTheSelectGoalsReminderOnce() throws Exception {
        start(null, null);
        // A second launch must not enqueue a second "notEnterLastPage" request, so the count stays
        // at 1.
        start(null, null);
        assertEquals(1, WorkQueue.enqueued("notEnterLastPage").size());
    }

    @Test
    public void notificationsAreAskedForOnceWhateverTheAnswer() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        // setup() runs the full lifecycle, which is where the permission request shows up;
        // create() alone is used elsewhere to keep it out.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest ask = shadowOf(main).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.POST_NOTIFICATIONS, ask.requestedPermissions[0]);
        main.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertTrue(prefs.getBoolean("NotifyPermissionAsked", false));
        // Permission is still denied here, yet the new activity makes no request, so the stored
        // "NotifyPermissionAsked" flag decides, not the grant state.
        assertNull(shadowOf(start(null, null)).getLastRequestedPermission());
    }

    @Test
    public void aReturningUserGoesStraightToTheSplash() {
        prefs.edit().putBoolean("appOpened", true).commit();
        MainActivity main = start(null, null);
        // A returning user gets the splash, and no page is loaded into this activity.
        assertEquals(SplashScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(page(main));
    }

    @Test
    public void theFirstLaunchStoresTheServersProductIdsAndHomeImages() throws Exception {
        start(null, null);
        // Both values arrive asynchronously after launch, so the test runs the looper with real
        // time passing until both are non-empty, for at most 10 s.
        Host.waitFor(() -> !prefs.getString("premiumidJson", "").isEmpty() && !prefs.getString("journalData", "").isEmpty());
        assertEquals("walking_6month_premium", prefs.getString("six_month_premiumId", ""));
        assertEquals("walking_monthly_premium_intro", prefs.getString("monthly_premiumId_intro", ""));
        // Each default is the opposite of the expected value, so the check proves the key was
        // written as false.
        assertEquals(false, prefs.getBoolean("langOnlyEnglish", true));
        assertEquals(false, prefs.getBoolean("onboardingskip", true));
        assertEquals("https://media.example/journal/walkingTimer.png", prefs.getString("walkingTimerBg", ""));
    }

    @Test
    public void eachPremiumCardOpensItsPage() {
        // Each row holds the value put under "fromCardView", then the expected URL prefix, then
        // the expected suffix; an empty suffix matches any ending.
        String[][] cards = {
                {"fromCardView", "file:///android_asset/onboarding/weight.html?", "&pageType=premium#slide6"},
                {"fromCardNotifyPremium", "file:///android_asset/onboarding/premium_notification.html?", ""},
                {"fromCardSpotlight", "file:///android_asset/onboarding/premiumspotlight.html?", ""},
                {"fromCardViewOld", "file:///android_asset/onboarding/premiumclassicnew.html?", ""}};
        for (String[] card : cards) {
            MainActivity main = start("fromCardView", card[0]);
            String url = page(main);
            assertTrue(card[0] + ": " + url, url.startsWith(card[1]) && url.endsWith(card[2]));
            assertTrue(main.premiumCardShown);
            // A premium card keeps the user in this activity; nothing else is started.
            assertNull(card[0], shadowOf(main).getNextStartedActivity());
        }
        // Only the notify and spotlight cards are checked for their page-load events.
        assertTrue(logged("premiumNotifyPageLoad") && logged("premiumSpotlightPageLoad"));
    }

    @Test
    public void theOverlayOpensThePaywallAndItsPurchaseWithoutGrantingAnything() {
        MainActivity main = start("fromOverlayPage", "fromOverlayPage");
        assertTrue(page(main), page(main).endsWith("&pageType=premium#slide6"));
        // Work posted to the main looper runs here, after which the overlay flag is set; no
        // purchase completed, so "sixMonthSubscribed" stays false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.overlayPageOpened);
        assertEquals(false, prefs.getBoolean("sixMonthSubscribed", false));
    }

    @Test
    public void changePreferencesOpensTheChangePageWithTheSavedAnswers() {
        prefs.edit().putString("prefsPlan", "{\"goal\":\"stay fit\"}").commit();
        String url = page(start("changePrefs", "changePrefs"));
        // The saved answers appear unencoded after "&prefs=", ahead of the "#change" fragment.
        assertTrue(url, url.startsWith("file:///android_asset/onboarding/weight.html?")
                && url.endsWith("&pageType=change&prefs={\"goal\":\"stay fit\"}#change"));
    }

    @Test
    public void myPlanOpensThePlanPage() {
        String url = page(start("changePrefs", "myplan"));
        assertTrue(url, url.startsWith("file:///android_asset/onboarding/weight.html?") && url.endsWith("&pageType=plan#plan"));
        assertTrue(logged("OnboardingMyplan"));
    }

    @Test
    public void theAssistantCardOpensTheAssistantForTheDay() {
        // A stored day index of 4 shows up as daycount=5 in the URL; assesment=1 is present
        // because the assistant was not marked as opened.
        prefs.edit().putInt("dateClicked", 4).commit();
        String url = page(start("fromCardView", "fromRemyAssistant"));
        assertTrue(url, url.startsWith("https://assistant.example/today/bots/ketoOrNot/genesisAI.php?")
                && url.endsWith("&assesment=1&daycount=5"));
        assertTrue(logged("walkingAssistantOpened"));
    }

    @Test
    public void aRecipeOpensItsDetailPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("fromRecipe", true).putExtra("recipe_code", "r42").putExtra("ItemPremium", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).create().get();
        String url = page(main);
        assertTrue(url, url.startsWith("file:///android_asset/onboarding/recipeDetail.html?")
                && url.endsWith("&code=r42&nopremium&datanew=1"));
    }

    @Test
    public void eachPageLinkKindOpensItsPage() {
        // SecondActivity turns each link into an intent, and MainActivity is then built from that
        // intent, so the link handling and the page it leads to are checked together.
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).create().get();
        // Each row holds a link and the expected URL: a trailing "&" means a prefix match because
        // the app's query follows, otherwise the match is exact, and null means the feedback page.
        String[][] links = {
                {"https://links.example/openurl/https://media.example/tips.html?week=2", "https://media.example/tips.html?week=2&"},
                {"https://links.example/openurl2/https://media.example/help.html#noparams", "https://media.example/help.html#noparams"},
                {"https://links.example/feedback", null}};
        for (String[] link : links) {
            // Cleared so that the next started activity is this link's intent, not one left from
            // an earlier row.
            shadowOf(second).clearNextStartedActivities();
            second.handleCookbookLink(link[0], "", second);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(second).getNextStartedActivity()).create().get();
            String url = page(main);
            // with the app's query after the page's own, none after #noparams; feedback: the chat page
            assertTrue(link[0] + ": " + url, link[1] == null ? url.equals(community.WebViewFragment.feedbackUrl(main.urlParams))
                    : link[1].endsWith("&") ? url.startsWith(link[1]) : url.equals(link[1]));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void offlineThePageWaitsBehindARetryDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored before the retry.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the activity shows a "no connection" dialog and loads no page.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = start(null, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.no_connection), shadowOf(dialog).getTitle().toString());
        assertNull(page(main));
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(cm).setActiveNetworkInfo(online);
        // Retrying after the network is back loads the onboarding page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(main), page(main).contains("pageType=onboarding"));

        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = start(null, null);
        // Offline again, the negative button ends the activity instead of waiting.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void aPushLinkIsHandedToTheSplash() {
        // A push link is not loaded here; it is passed on to the splash unchanged under the same
        // extra name.
        MainActivity main = start("firebaseLink", "https://links.example/todaysWorkout");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("https://links.example/todaysWorkout", next.getStringExtra("firebaseLink"));

        // back from the splash to this page-less activity leaves it
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
