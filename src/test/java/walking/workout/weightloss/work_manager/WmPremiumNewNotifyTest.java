/*
 * Checks the WmPremiumNewNotify worker. For a non-payer it posts one offer whose tap carries
 * fromCardView set to fromCardNotifyPremium; with sixMonthSubscribed set it posts nothing. In both
 * cases exactly one entry under newPremiumNotify is queued afterwards, so the daily chain also
 * goes on for payers.
 */
package walking.workout.weightloss.work_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import walking.workout.weightloss.Host;
import walking.workout.weightloss.StatusBar;
import walking.workout.weightloss.WorkQueue;

/** The daily premium offer, which queues its next day itself. */
@RunWith(RobolectricTestRunner.class)
public class WmPremiumNewNotifyTest {

    @Before
    public void host() throws Exception {
        Host.startProviders();
        WorkQueue.fresh();
        StatusBar.allow();
    }

    @Test
    public void nonPayersGetTheOfferAndTheNextDayIsQueued() throws Exception {
        WorkQueue.run(WmPremiumNewNotify.class);
        Intent tap = StatusBar.tap(StatusBar.only());
        assertEquals("fromCardNotifyPremium", tap.getStringExtra("fromCardView"));
        // Exactly one, not at least one: a single run queues a single successor.
        assertEquals(1, WorkQueue.enqueued("newPremiumNotify").size());
    }

    @Test
    public void payersGetNoOfferButTheDaysGoOn() throws Exception {
        // The flag as BillingManager writes it after a purchase.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE)
                .edit().putBoolean("sixMonthSubscribed", true).commit();
        // The payer case still reaches the queueing step, as the count below shows, so skipping
        // the notification must not end the chain.
        WorkQueue.run(WmPremiumNewNotify.class);
        assertTrue(StatusBar.posted().isEmpty());
        assertEquals(1, WorkQueue.enqueued("newPremiumNotify").size());
    }
}
