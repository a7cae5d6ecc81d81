/*
 * Calls the intro-offer receiver's onReceive directly with the app context, and reads what it
 * posts through the StatusBar test helper. The intro and monthly prices in "prefs.xml" feed the
 * discount text. Preference flags decide whether a ring posts anything.
 */
package walking.workout.weightloss.one_time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import walking.workout.weightloss.StatusBar;
import walking.workout.weightloss.SecondActivity;

/** The daily alarm of the intro offer, set when the offer screen is closed. */
@RunWith(RobolectricTestRunner.class)
public class OneTimeNotificationTest {

    private Context app;
    private SharedPreferences prefs;

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        StatusBar.allow();
    }

    private void ring() {
        new OneTimeNotification().onReceive(app, new Intent(app, OneTimeNotification.class));
    }

    @Test
    public void theFirstRingIsSilentAndLaterOnesOfferTheDiscount() {
        // The discount is (29.99 − 11.99) / 29.99 = 18 / 29.99, about 0.600, shown as "60% off".
        prefs.edit().putString("actualIntroprice", "11.99").putString("actualmonthprice", "29.99").commit();
        ring();
        // The first ring posts nothing; the second posts exactly one notification, which
        // StatusBar.only returns.
        assertTrue(StatusBar.posted().isEmpty());
        ring();
        Notification offer = StatusBar.only();
        assertEquals("Get it now", StatusBar.title(offer));
        assertEquals("You've won 60% off on premium. Get it now.", StatusBar.text(offer));
        Intent tap = StatusBar.tap(offer);
        assertEquals(SecondActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("fromOneTimeNotifiacation", false));
    }

    @Test
    public void noOfferOnceSeenOrAfterTheAppWasUsed() {
        // "alarmring" is already set, so neither ring here is the silent first one. Each still
        // posts nothing: the first because the offer was viewed, the second because
        // "appOpenedtime" is 2.
        prefs.edit().putBoolean("alarmring", true).putBoolean("onTimeOfferViewed", true).commit();
        ring();
        prefs.edit().putBoolean("onTimeOfferViewed", false).putInt("appOpenedtime", 2).commit();
        ring();
        assertTrue(StatusBar.posted().isEmpty());
    }
}
