/*
 * Opens the carnival screen, which loads a bundled HTML asset into its WebView. The tests feed
 * URLs to the WebViewClient's shouldOverrideUrlLoading and check which screen each one starts,
 * using the next-started-activity record of the activity's shadow. Links come from
 * ShippedPage.link for the page asset, or are written out by hand to pin down how a recipe code is
 * parsed. The last test covers the offline dialog, where retry asks again and cancel closes the
 * screen.
 */
package walking.workout.weightloss.new_you_fragment.carnival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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

/** The carnival page the Carnival row of the You tab opens. */
@RunWith(RobolectricTestRunner.class)
public class CarnivalActivityTest {

    private static final String PAGE = "player/carnival.html";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The test application's connectivity manager; the offline test clears its active network
     * through the shadow.
     */
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    private CarnivalActivity open() {
        CarnivalActivity carnival = Robolectric.buildActivity(CarnivalActivity.class, new Intent(app, CarnivalActivity.class)).setup().get();
        // Idling the main looper lets anything the screen posted during start-up run before the
        // test reads the WebView or dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        return carnival;
    }

    private static WebView page(CarnivalActivity carnival) {
        return carnival.findViewById(R.id.newHome_webView);
    }

    private static void follow(CarnivalActivity carnival, String url) {
        // The client must return true, meaning it handled the URL itself, including when it loads
        // the URL into the same WebView.
        assertTrue(page(carnival).getWebViewClient().shouldOverrideUrlLoading(page(carnival), url));
    }

    private static Intent started(CarnivalActivity carnival, Class<?> screen) {
        // The next started intent is null when nothing started, so callers expecting no screen use
        // assertNull instead.
        Intent intent = shadowOf(carnival).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Dialog buttons answer through the main looper. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsTheCarnivalPage() {
        String url = shadowOf(page(open())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/" + PAGE + "?"));
        // Besides the asset path and the "?" that opens the query, only the final appname
        // parameter is pinned.
        assertTrue(url, url.endsWith("&appname=com.example.zenrevo"));
    }

    @Test
    public void aWorkoutCategoryOpensItsRecipe() throws Exception {
        CarnivalActivity carnival = open();
        follow(carnival, ShippedPage.link(PAGE, "workoutCategory"));
        Intent recipe = started(carnival, MainActivity.class);
        assertTrue(recipe.getBooleanExtra("fromRecipe", false));
        // The default of true makes this assert prove the extra was really set to false.
        assertFalse(recipe.getBooleanExtra("ItemPremium", true));
        assertEquals("salad01", recipe.getStringExtra("recipe_code"));
    }

    @Test
    public void premiumShareLegalAndSkipLinksLeaveThePage() throws Exception {
        CarnivalActivity carnival = open();
        follow(carnival, ShippedPage.link(PAGE, "premiumlearn"));
        // Premium opens MainActivity with "fromCardView", and share opens a chooser. Privacy and
        // terms open PrivacyAndTerms with a marker extra each. Skip opens SplashScreen, finishes
        // this screen and sets "appOpened" in the preference file named after the package.
        assertEquals("fromCardView", started(carnival, MainActivity.class).getStringExtra("fromCardView"));
        follow(carnival, ShippedPage.link(PAGE, "sharetheapp"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(carnival).getNextStartedActivity().getAction());
        follow(carnival, ShippedPage.link(PAGE, "privacy"));
        assertTrue(started(carnival, PrivacyAndTerms.class).hasExtra("privacy"));
        follow(carnival, ShippedPage.link(PAGE, "terms"));
        assertTrue(started(carnival, PrivacyAndTerms.class).hasExtra("termsofuse"));
        follow(carnival, ShippedPage.link(PAGE, "skip"));
        started(carnival, SplashScreen.class);
        assertTrue(carnival.isFinishing());
        assertTrue(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getBoolean("appOpened", false));
    }

    // Rules the jobs rest on

    @Test
    public void aRecipeCodeEndsWhereItsSuperCategoryBegins() {
        CarnivalActivity carnival = open();
        // "%26superCategory%3Dlunch" decodes to "&superCategory=lunch"; the recipe code stops just
        // before it, leaving "salad01".
        follow(carnival, "http://webapp.example/workoutCategory/salad01%26superCategory%3Dlunch");
        assertEquals("salad01", started(carnival, MainActivity.class).getStringExtra("recipe_code"));
    }

    @Test
    public void aPlusInARecipeCodeStaysAPlus() {
        CarnivalActivity carnival = open();
        // The %2B must come out as a literal '+' inside the code, giving "salad+01".
        follow(carnival, "http://webapp.example/workoutCategory/salad%2B01%26superCategory%3Dlunch");
        assertEquals("salad+01", started(carnival, MainActivity.class).getStringExtra("recipe_code"));
    }

    @Test
    public void aWebPageWithSkipInItsAddressLoadsInsteadOfLeaving() {
        CarnivalActivity carnival = open();
        // An ordinary https address that merely contains "skip" is loaded into the WebView;
        // nothing starts and the screen stays open.
        follow(carnival, "https://content.example/pages/skipping.html");
        assertEquals("https://content.example/pages/skipping.html", shadowOf(page(carnival)).getLastLoadedUrl());
        assertFalse(carnival.isFinishing());
        assertNull(shadowOf(carnival).getNextStartedActivity());
    }

    @Test
    public void offlineItAsksToRetryAndCancelLeaves() {
        // Only the active network info is cleared here, and it is kept so it can be restored.
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CarnivalActivity carnival = open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Retry while still offline shows a new dialog rather than reusing the old one.
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(active);
        // With the network back, cancel still closes the screen rather than loading.
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(carnival.isFinishing());
    }
}
