/*
 * Each test starts SecondActivity and presses Back to reach the home screen, whose
 * TrackingFragment holds the plan card. It then taps planView and reads adShowCounter from
 * "prefs.xml". The second test puts in a stub ad from DietListFragmentTest, which counts how often
 * it is shown. Setting adShowCounter to 3 and showAds to true puts the next tap on the ad path.
 */
package app.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import running.workout.weightloss.R;
import tracking.TrackingFragment;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.SecondActivity;

/**
 * The ad counter that Const.updateShowAdCounter keeps: the home plan card counts its taps and shows
 * a loaded interstitial on the third, starting the count again at 1 (the diet cards read the same count).
 */
@RunWith(RobolectricTestRunner.class)
public class ConstTest {

    SharedPreferences prefs;

    @Before
    public void host() throws Exception {
        Host.startProviders();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /** SecondActivity back on its home screen, as back from a tab brings it there. */
    static SecondActivity home() {
        SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // Back from the tab that opens first returns SecondActivity to its home screen. Idling
        // runs that fragment change.
        second.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        return second;
    }

    @Test
    public void thePlanCardCountsItsTapsWhileGoingToTheYouTab() {
        SecondActivity second = home();
        // Reaching home this way already leaves the counter at 2.
        assertEquals(2, prefs.getInt("adShowCounter", 0));

        second.findViewById(R.id.planView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One tap raises the counter from 2 to 3 and selects the You tab, and no ad is shown.
        assertEquals(3, prefs.getInt("adShowCounter", 0));
        assertEquals(R.id.youItem, ((BottomNavigationView) second.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void atThreeALoadedAdShowsAndTheCountStartsAgainAtOne() {
        SecondActivity second = home();
        TrackingFragment tracking = second.homeFragment;
        DietListFragmentTest.LoadedAd ad = new DietListFragmentTest.LoadedAd();
        // A loaded stub ad is placed in the home fragment directly, so the tap has an ad to show.
        tracking.interstitialAd = ad;
        prefs.edit().putInt("adShowCounter", 3).putBoolean("showAds", true).commit();

        second.findViewById(R.id.planView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With the counter at 3 and showAds true, the tap shows the ad once and resets the counter
        // to 1.
        assertEquals(1, ad.shown);
        assertEquals(1, prefs.getInt("adShowCounter", 0));
        // After the ad tap, the fragment container still holds TrackingFragment.
        assertTrue(second.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TrackingFragment);
    }
}
