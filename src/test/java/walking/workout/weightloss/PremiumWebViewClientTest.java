/*
 * Drives MainActivity's WebViewClient by handing shouldOverrideUrlLoading the URLs its pages would
 * follow. It then checks prefs, started activities, dialogs, billing state, vibration and the
 * javascript sent back to the page. Each test starts providers and clears queued work and logged
 * events. Purchases marked for a test are cleared after it, so one test's purchase grants nothing
 * in the next. The start helper runs the full lifecycle and then waits for the stored product ids,
 * which the price and purchase tests rely on.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.plans.PremiumDialog;
import running.workout.weightloss.R;

/** The links of the onboarding and premium pages, as the app's WebViewClient takes them. */
@RunWith(RobolectricTestRunner.class)
public class PremiumWebViewClientTest {

    private SharedPreferences prefs;

    /** The page: what the app sends it (prices, javascript calls). */
    static class Page extends WebView {
        /**
         * Keeps every URL in order, javascript: ones included, before the real loadUrl runs; the
         * WebView shadow reports only the last one, and the price test needs all six.
         */
        final List<String> received = new ArrayList<>();

        Page(Context context) {
            super(context);
        }

        @Override
        public void loadUrl(String url) {
            received.add(url);
            super.loadUrl(url);
        }
    }

    @Before
    public void host() throws Exception {
        Host.startProviders();
        WorkQueue.fresh();
        FirebaseAnalytics.loggedEvents.clear();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("languageselected", true).commit();
    }

    @After
    public void noPurchases() {
        BillingClient.clearPurchasesForTest();
    }

    private MainActivity start(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (extra != null) intent.putExtra(extra, value);
        // setup() runs the full lifecycle here, unlike the create()-only start in
        // MainActivityTest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        try {
            // The product ids come from the settings the app fetches on start.
            Host.waitFor(() -> !prefs.getString("premiumidJson", "").isEmpty());
        } catch (InterruptedException e) {
            // An interrupted wait is reported as a test failure.
            throw new AssertionError(e);
        }
        return main;
    }

    private static boolean click(MainActivity main, String url) {
        // The return value says whether the client took the URL itself; the looper is then idled
        // so anything it posted has run before the test asserts.
        boolean taken = main.webViewClient.shouldOverrideUrlLoading(main.webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void skippingTheOfferKeepsTheAnswersAndOpensTheApp() {
        MainActivity main = start(null, null);
        // The path after /skip/ is percent-encoded JSON (%7B is {, %22 is ", %3A is :, %2C is ,
        // and %20 is a space); decoded, it is stored as prefsPlan.
        assertTrue(click(main, "http://app-bridge.example/skip/%7B%22goal%22%3A%22lose%20weight%22%2C%22gender%22%3A%22man%22%7D"));
        assertEquals("{\"goal\":\"lose weight\",\"gender\":\"man\"}", prefs.getString("prefsPlan", ""));
        assertTrue(prefs.getBoolean("appOpened", false));
        assertEquals(SecondActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void aLinkThatOnlyMentionsSkipOpensInThePage() {
        MainActivity main = start("fromCardView", "fromCardView");
        // Clears launches made during start, so next(main) shows only what the click starts.
        shadowOf(main).clearNextStartedActivities();
        // The URL contains "skip" but is not a bridge link, so it loads in the page and starts
        // nothing.
        assertTrue(click(main, "https://help.example/how-to-skip-a-payment"));
        assertEquals("https://help.example/how-to-skip-a-payment", shadowOf(main.webView).getLastLoadedUrl());
        assertNull(next(main));
    }

    @Test
    public void onTheLastSlideBackLeavesThroughThePagesSkip() {
        MainActivity main = start(null, null);
        String onboarding = shadowOf(main.webView).getLastLoadedUrl();
        // Reaching #slide6 sets lastPageReached and makes "notEnterLastPage" the latest logged
        // event.
        main.webViewClient.onPageFinished(main.webView, onboarding + "#slide6");
        assertTrue(main.webViewClient.lastPageReached);
        assertEquals("notEnterLastPage", FirebaseAnalytics.loggedEvents.get(FirebaseAnalytics.loggedEvents.size() - 1).first);

        // On the last slide, back asks the page to run its skip handler with 'back', marks the app
        // as opened and keeps the activity alive.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:handleSkip('back')", shadowOf(main.webView).getLastLoadedUrl());
        assertTrue(prefs.getBoolean("appOpened", false));
        assertTrue(!main.isFinishing());
    }

    @Test
    public void theRefreshLinkPutsThePricesIntoThePage() {
        MainActivity main = start("fromCardView", "fromCardView");
        // A recording Page is passed instead of main.webView so that every price call can be seen;
        // two seconds of looper time let the billing answers arrive.
        Page page = new Page(main);
        main.webViewClient.shouldOverrideUrlLoading(page, "http://app-bridge.example/refresh");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The monthly and six-month entries carry a numeric price as well as the formatted one,
        // and the periods are ISO 8601 durations: P1M, P6M and a P3D trial.
        assertTrue(page.received.toString(), page.received.containsAll(Arrays.asList(
                "javascript:setIAPValues('lifetime','$49.99')",
                "javascript:setIAPValues('monthly','$9.99',9.99)",
                "javascript:setIAPValues('monthly_period','P1M')",
                "javascript:setIAPValues('6month','$29.99',29.99)",
                "javascript:setIAPValues('6month_period','P6M')",
                "javascript:setIAPValues('6month_trial','P3D')")));
    }

    @Test
    public void leavingThePaywallShowsTheLastOfferAndThenTheApp() {
        MainActivity main = start("fromCardView", "fromCardView");
        click(main, "http://app-bridge.example/premiumpop");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PremiumDialog && dialog.isShowing());
        assertTrue(prefs.getBoolean("cancelPressedPremium", false));
        // The message is built from the offer's trial and price: P3D and $29.99 become "3 days
        // free, then $29.99 / 6 months."
        assertEquals("3 days free, then $29.99 / 6 months.", ((TextView) dialog.findViewById(R.id.vMessage)).getText().toString());
        assertEquals(main.getString(R.string.later), ((TextView) dialog.findViewById(R.id.tvCancel)).getText().toString());

        // "Later" closes the dialog, finishes the activity, marks the app as opened and starts
        // MainActivity again.
        dialog.findViewById(R.id.tvCancel).performClick();
        assertTrue(!dialog.isShowing() && main.isFinishing());
        assertTrue(prefs.getBoolean("appOpened", false));
        Intent restart = next(main);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void theLastOffersBuyButtonBuysTheSixMonthPlan() {
        MainActivity main = start("fromCardView", "fromCardView");
        click(main, "http://app-bridge.example/premiumpop");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The id falls back to "6month_premium" only if none was stored; the product is marked as
        // bought before the tap so that the purchase flow ends in a subscription.
        BillingClient.markPurchasedForTest(prefs.getString("six_month_premiumId", "6month_premium"), BillingClient.ProductType.SUBS);
        dialog.findViewById(R.id.buttonAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        assertTrue(prefs.getBoolean("sixMonthSubscribed", false));
    }

    @Test
    public void changedAnswersAreSavedAndTakenBackToTheApp() {
        MainActivity main = start("changePrefs", "changePrefs");
        // The path decodes to {"goal":"stay fit"}, which is saved and also passed to
        // SecondActivity as "personData".
        click(main, "http://app-bridge.example/changePref/%7B%22goal%22%3A%22stay%20fit%22%7D");
        assertEquals("{\"goal\":\"stay fit\"}", prefs.getString("prefsPlan", ""));
        Intent tabs = next(main);
        assertEquals(SecondActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("{\"goal\":\"stay fit\"}", tabs.getStringExtra("personData"));
    }

    @Test
    public void legalLinksOpenTheirPages() {
        MainActivity main = start("fromCardView", "fromCardView");
        click(main, "http://app-bridge.example/privacy");
        assertEquals("privacy", next(main).getStringExtra("privacy"));
        click(main, "http://app-bridge.example/terms");
        assertEquals("termsofuse", next(main).getStringExtra("termsofuse"));
        // A link that is not a bridge link opens outside the app as ACTION_VIEW with the same URL.
        click(main, "https://legal.example/subscription-terms");
        Intent browser = next(main);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://legal.example/subscription-terms", browser.getDataString());
    }

    @Test
    public void aPremiumLinkOnARecipeOpensThePaywallAndRecordsWhere() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("fromRecipe", true).putExtra("recipe_code", "r42");
        // Before the prices arrive: Robolectric's WebView reports the last javascript: URL as its page.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).create().get();
        // From a recipe, the paywall opens as a new activity with a "fromCardView" extra, and the
        // recipe detail is recorded as the source.
        click(main, "http://app-bridge.example/premium");
        assertEquals("PremiumBuyFromRecipeDetail", prefs.getString("PremiumBuyFrom", ""));
        assertEquals("fromCardView", next(main).getStringExtra("fromCardView"));
    }

    @Test
    public void backFromThePaywallClosesIt() {
        MainActivity main = start("fromCardView", "fromCardView");
        click(main, "http://app-bridge.example/frompremiumBack");
        // Back from the paywall finishes this activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theVibrateLinkBuzzesBriefly() {
        MainActivity main = start("fromCardView", "fromCardView");
        click(main, "http://app-bridge.example/vibrate");
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // The buzz lasts 40 ms.
        assertEquals(40, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void theAssistantAsksBySpeechAndMarksItsAssessmentDone() {
        MainActivity main = start("fromCardView", "fromRemyAssistant");
        // This link uses a different host from the other bridge links and is still handled.
        click(main, "http://recipes-web.example/activateVoiceSearch");
        ShadowActivity.IntentForResult voice = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        // receiveResult later pairs the speech result with this recorded request.
        assertEquals(2378, voice.requestCode);
        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("what's for dinner")));
        shadowOf(main).receiveResult(voice.intent, Activity.RESULT_OK, said);
        shadowOf(Looper.getMainLooper()).idle();
        // The apostrophe is sent escaped, so "what's" becomes what\'s and the single-quoted JS
        // string stays intact.
        assertEquals("javascript:askQuestion('what\\'s for dinner')", shadowOf(main.webView).getLastEvaluatedJavascript());

        // Once the assessment is marked done, the next assistant launch leaves "assesment=1" out
        // of its URL.
        click(main, "http://app-bridge.example/assesmentCompleted");
        assertTrue(prefs.getBoolean("assistantOpened", false));
        String again = shadowOf(start("fromCardView", "fromRemyAssistant").webView).getLastLoadedUrl();
        assertTrue(again, !again.contains("assesment=1"));
    }
}
