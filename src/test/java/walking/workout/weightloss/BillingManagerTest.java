package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The premium gate: a purchase reaches the flags the app reads only through BillingManager, and
 * without one nothing passes; the price strings the pages get.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    private SharedPreferences prefs;

    @Before
    public void host() throws Exception {
        Host.startProviders();
        WorkQueue.fresh();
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
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        try {
            // The product ids come from the settings the app fetches on start.
            Host.waitFor(() -> !prefs.getString("premiumidJson", "").isEmpty());
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return main;
    }

    /** The page a start opens, read before the prices go into it. */
    private static String page(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (extra != null) intent.putExtra(extra, value);
        return shadowOf(Robolectric.buildActivity(MainActivity.class, intent).create().get().webView).getLastLoadedUrl();
    }

    private static void click(MainActivity main, String url) {
        main.webViewClient.shouldOverrideUrlLoading(main.webView, url);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean anyPremium() {
        return prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false)
                || prefs.getBoolean("sixMonthSubscribed", false);
    }

    @Test
    public void anUnpaidBuyGrantsNothingAndOnboardingStays() {
        MainActivity main = start("fromCardView", "fromCardView");
        click(main, "http://app-bridge.example/premium/%7B%22iap%22%3A%226month%22%7D");
        click(main, "http://app-bridge.example/premium/%7B%22iap%22%3A%22monthly%22%7D");
        click(main, "http://app-bridge.example/premium/%7B%22iap%22%3A%22lifetime%22%7D");
        assertFalse(anyPremium());

        String onboarding = page(null, null);
        assertTrue(onboarding, onboarding.contains("pageType=onboarding") && !onboarding.contains("data=1"));
    }

    @Test
    public void aPaidSixMonthPlanSetsItsFlagAndTheAppOpensAsPremium() {
        MainActivity main = start("fromCardView", "fromCardView");
        BillingClient.markPurchasedForTest(prefs.getString("six_month_premiumId", "6month_premium_ios4"), BillingClient.ProductType.SUBS);
        click(main, "http://app-bridge.example/premium/%7B%22iap%22%3A%226month%22%7D");
        assertTrue(prefs.getBoolean("sixMonthSubscribed", false));
        assertFalse(prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false));

        MainActivity again = start(null, null);
        assertEquals(SplashScreen.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page("fromCardView", "fromCardView").contains("data=1"));
    }

    @Test
    public void aLifetimeBuyDuringOnboardingSetsPurchased() {
        MainActivity main = start(null, null);
        BillingClient.markPurchasedForTest(prefs.getString("lifeTime_premiumId", "lifetime_iap_ios4"), BillingClient.ProductType.INAPP);
        click(main, "http://app-bridge.example/onboarding/%7B%22iap%22%3A%22lifetime%22%7D");
        assertTrue(prefs.getBoolean("purchased", false));
    }

    @Test
    public void aSecondSubscriptionIsQuestionedFirst() {
        prefs.edit().putBoolean("sixMonthSubscribed", true).commit();
        MainActivity main = start("fromCardView", "fromCardView");
        BillingClient.markPurchasedForTest(prefs.getString("monthly_premiumId", "monthly_premium_ios4"), BillingClient.ProductType.SUBS);
        click(main, "http://app-bridge.example/premium/%7B%22iap%22%3A%22monthly%22%7D");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You already have another subscription", shadowOf(dialog).getTitle().toString());
        assertFalse(prefs.getBoolean("monthlySubscribed", false));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.getBoolean("monthlySubscribed", false));
    }

    @Test
    public void productsBoughtBeforeAreRestoredOnStart() {
        BillingClient.markPurchasedForTest("lifetime_iap_ios4", BillingClient.ProductType.INAPP);
        BillingClient.markPurchasedForTest("monthly_premium_ios4", BillingClient.ProductType.SUBS);
        start("fromCardView", "fromCardView");
        assertTrue(prefs.getBoolean("purchased", false));
        assertTrue(prefs.getBoolean("monthlySubscribed", false));
        assertFalse(prefs.getBoolean("sixMonthSubscribed", false));
    }

    @Test
    public void thePricesAreStoredInTheFormatsThePagesRead() {
        start("fromCardView", "fromCardView");
        assertEquals("$49.99", prefs.getString("lifetime", ""));
        assertEquals("$9.99b;b9.99", prefs.getString("monthly", ""));
        assertEquals("P1M", prefs.getString("monthly_period", ""));
        assertEquals("$29.99b;b29.99", prefs.getString("6month", ""));
        assertEquals("P6M", prefs.getString("6month_period", ""));
        assertEquals("P3D", prefs.getString("6month_trial", ""));
        assertEquals("29.99", prefs.getString("actualmonthprice", ""));
        assertEquals("29.99", prefs.getString("actualIntroprice", ""));
    }
}
