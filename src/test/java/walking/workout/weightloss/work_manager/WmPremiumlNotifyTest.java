package walking.workout.weightloss.work_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import walking.workout.weightloss.MainActivity;
import walking.workout.weightloss.StatusBar;
import walking.workout.weightloss.WorkQueue;

/** The free-days premium reminder, every three days. */
@RunWith(RobolectricTestRunner.class)
public class WmPremiumlNotifyTest {

    private SharedPreferences prefs;

    @Before
    public void host() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        FirebaseAnalytics.loggedEvents.clear();
        StatusBar.allow();
    }

    @Test
    public void nonPayersAreOfferedFreeDaysOnThePaywall() {
        WorkQueue.run(WmPremiumlNotify.class);
        Notification offer = StatusBar.only();
        assertTrue(StatusBar.title(offer), Arrays.asList("Expiring Soon: 3 days free of Premium",
                "Rush & Grab Now: 3 days of Premium for free").contains(StatusBar.title(offer)));
        Intent tap = StatusBar.tap(offer);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("fromCardView", tap.getStringExtra("fromCardView"));
        assertEquals("PremiumBuyFromWmNotify", prefs.getString("PremiumBuyFrom", ""));
        assertEquals("premiumNotifyShown", FirebaseAnalytics.loggedEvents.get(0).first);
    }

    @Test
    public void payersGetNoOffer() {
        prefs.edit().putBoolean("monthlySubscribed", true).commit();
        WorkQueue.run(WmPremiumlNotify.class);
        prefs.edit().putBoolean("monthlySubscribed", false).putBoolean("premiumTaken", true).commit();
        WorkQueue.run(WmPremiumlNotify.class);
        assertTrue(StatusBar.posted().isEmpty());
    }
}
