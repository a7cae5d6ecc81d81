/*
 * Checks the WmPremiumlNotify worker. For a non-payer it posts one offer with either of two
 * titles, writes PremiumBuyFromWmNotify to PremiumBuyFrom, logs premiumNotifyShown as its first
 * event and opens MainActivity with fromCardView on tap. When that tap reaches an open
 * MainActivity after the NotEnterPremium worker has run, it loads the premium page at slide6 and
 * sets premiumCardShown. monthlySubscribed or premiumTaken, each alone, suppresses the offer.
 */
package walking.workout.weightloss.work_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import walking.workout.weightloss.Host;
import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.SplashScreen;
import walking.workout.weightloss.StatusBar;
import walking.workout.weightloss.WorkQueue;

/** The free-days premium reminder, every three days. */
@RunWith(RobolectricTestRunner.class)
public class WmPremiumlNotifyTest {

    private SharedPreferences prefs;

    @Before
    public void host() throws Exception {
        Host.startProviders();
        WorkQueue.fresh();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // loggedEvents is static, so it is cleared here; otherwise get(0) below could read an
        // event logged by an earlier test.
        FirebaseAnalytics.loggedEvents.clear();
        StatusBar.allow();
    }

    @Test
    public void nonPayersAreOfferedFreeDaysOnThePaywall() {
        WorkQueue.run(WmPremiumlNotify.class);
        Notification offer = StatusBar.only();
        // Either title is accepted because the worker may post one or the other, and the actual
        // title is the failure message.
        assertTrue(StatusBar.title(offer), Arrays.asList("Expiring Soon: 3 days free of Premium",
                "Rush & Grab Now: 3 days of Premium for free").contains(StatusBar.title(offer)));
        Intent tap = StatusBar.tap(offer);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("fromCardView", tap.getStringExtra("fromCardView"));
        assertEquals("PremiumBuyFromWmNotify", prefs.getString("PremiumBuyFrom", ""));
        assertEquals("premiumNotifyShown", FirebaseAnalytics.loggedEvents.get(0).first);
    }

    @Test
    public void aTapWhileTheAppIsOpenShowsThePaywallOverTheEarlierNotificationsLink() {
        prefs.edit().putBoolean("languageselected", true).putBoolean("appOpened", true).commit();
        ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).create();
        // With languageselected and appOpened set, creation starts SplashScreen, which confirms
        // the open-app path before the workers run.
        assertEquals(SplashScreen.class.getName(), shadowOf(started.get()).getNextStartedActivity().getComponent().getClassName());
        // NotEnterPremium runs first, so the tap checked next must carry the offer's fromCardView
        // extra rather than the quiz link of that earlier notification.
        WorkQueue.run(NotEnterPremium.class);
        WorkQueue.run(WmPremiumlNotify.class);

        Intent tap = StatusBar.tap(StatusBar.only());
        assertEquals("fromCardView", tap.getStringExtra("fromCardView"));
        // Android hands the tap to the open MainActivity
        MainActivity main = started.newIntent(tap).get();
        String page = shadowOf(main.webView).getLastLoadedUrl();
        assertTrue(page, page.endsWith("&pageType=premium#slide6"));
        assertTrue(main.premiumCardShown);
    }

    @Test
    public void payersGetNoOffer() {
        prefs.edit().putBoolean("monthlySubscribed", true).commit();
        WorkQueue.run(WmPremiumlNotify.class);
        // The second run sets only premiumTaken, so each flag is shown to block the offer on its
        // own, and posted stays empty across both runs.
        prefs.edit().putBoolean("monthlySubscribed", false).putBoolean("premiumTaken", true).commit();
        WorkQueue.run(WmPremiumlNotify.class);
        assertTrue(StatusBar.posted().isEmpty());
    }
}
