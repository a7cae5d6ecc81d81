/*
 * Tests the Track home tab of SecondActivity, reached by pressing back from the tab the activity
 * opens on. Cards are clicked, and the test checks the activity that starts or the fragment left
 * in the container. The plan card's interstitial is replaced by a recording stub. Water totals and
 * step counts are seeded through shared preferences and StepHistory before home builds the
 * fragment. Step tests also store a fitness-scoped account and answer the sign-in request, which
 * leads to the step chart or the Fit download dialog.
 */
package tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.StepHistory;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import app.article.ArticleListFragment;
import app.plans.YouFragment;
import running.workout.weightloss.R;
import walking.workout.weightloss.Host;
import walking.workout.weightloss.SecondActivity;
import walking.workout.weightloss.StepCalculator;
import walking.workout.weightloss.settings.SettingsActivity;
import walking.workout.weightloss.water_tracking.WaterTracking;

@RunWith(RobolectricTestRunner.class)
public class TrackingFragmentTest {

    private SecondActivity second;

    @Before
    public void host() throws Exception {
        Host.startProviders();
        // The same two calls run again in clear after each test, so every test starts and ends
        // from the same state.
        StepHistory.clear();
        zbn.zbc(RuntimeEnvironment.getApplication()).zbd();
    }

    @After
    public void clear() {
        StepHistory.clear();
        zbn.zbc(RuntimeEnvironment.getApplication()).zbd();
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    /** The Track home as a person reaches it: back from the You tab of SecondActivity. */
    private TrackingFragment home() {
        // Each call builds a new activity, so a second call rebuilds the fragment with whatever
        // preferences are stored by then.
        second = Robolectric.buildActivity(SecondActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class)).setup().get();
        second.onBackPressed();
        ShadowLooper.idleMainLooper();
        Fragment shown = second.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The assertion message names the fragment actually shown, which helps when back leads
        // somewhere else.
        assertTrue(String.valueOf(shown), shown instanceof TrackingFragment);
        return (TrackingFragment) shown;
    }

    /**
     * A Google account signed in on this device that granted the Fit activity read scope, stored
     * as play-services-auth's sign-in screen stores it.
     */
    private static void signInWithFitness() {
        // The account carries only the fitness activity read scope.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", null, "walker@example.com", "Walker", null, null, null,
                Long.MAX_VALUE / 1000, "walker", Collections.singleton(new Scope("https://www.googleapis.com/auth/fitness.activity.read")));
        zbn.zbc(RuntimeEnvironment.getApplication()).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
    }

    /**
     * Gives midnight at the start of today in the default time zone, so steps recorded from it to
     * one minute later count as today's.
     */
    private static long todayMidnight() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis();
    }

    private String started() {
        // Fails with a NullPointerException when nothing was started.
        return shadowOf(second).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void cardsOpenWaterSettingsStoriesAndTheYouTab() {
        TrackingFragment home = home();
        home.rootView.findViewById(R.id.waterRemainderCard).performClick();
        assertEquals(WaterTracking.class.getName(), started());
        home.rootView.findViewById(R.id.settingsCardView).performClick();
        assertEquals(SettingsActivity.class.getName(), started());

        // The stories card swaps the container fragment rather than starting an activity, so the
        // looper is idled before the check.
        home.rootView.findViewById(R.id.storiesCard).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(second.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ArticleListFragment);

        second.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The plan card is reached through the activity's home fragment field. Opening the You
        // page also moves the bottom bar selection to the You item.
        second.homeFragment.rootView.findViewById(R.id.planView).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(second.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof YouFragment);
        assertEquals(R.id.youItem, ((BottomNavigationView) second.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void planCardShowsTheLoadedAdOnTheFourthClickAndTheYouTabAfterIt() {
        // Ads are turned on before home builds the fragment.
        prefs().edit().putBoolean("showAds", true).commit();
        TrackingFragment home = home();
        final FullScreenContentCallback[] afterAd = new FullScreenContentCallback[1];
        final boolean[] shown = new boolean[1];
        // An anonymous InterstitialAd records the callback it is given and whether show ran, so
        // the ad flow runs without loading a real ad.
        home.interstitialAd = new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                afterAd[0] = callback;
            }

            @Override
            public void show(Activity activity) {
                shown[0] = true;
            }
        };
        // Starting the counter at 3 makes this click the fourth, and once the ad shows the counter
        // reads 1.
        prefs().edit().putInt("adShowCounter", 3).commit();
        home.rootView.findViewById(R.id.planView).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown[0]);
        assertEquals(1, prefs().getInt("adShowCounter", 0));
        // The Track page stays while the ad is up, and the You tab opens only after the ad is
        // dismissed below.
        assertTrue(second.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TrackingFragment);

        afterAd[0].onAdDismissedFullScreenContent();
        ShadowLooper.idleMainLooper();
        assertTrue(second.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof YouFragment);
        assertEquals(R.id.youItem, ((BottomNavigationView) second.findViewById(R.id.nav_view)).getSelectedItemId());
    }

    @Test
    public void waterCardShowsTodaysTotalAndZeroOnANewDay() {
        // Today's date as a dd/MM/yyyy string in the default locale, stored together with the
        // total.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Calendar.getInstance().getTime());
        prefs().edit().putInt("todaysTotal", 1500).putString("fCurrentDate", today).commit();
        TrackingFragment home = home();
        // 1500 shows with a grouping comma in the text, while the bar's progress holds the raw
        // millilitre value.
        assertEquals("1,500 ml of water today", ((TextView) home.rootView.findViewById(R.id.waterLevelText)).getText().toString());
        assertEquals(1500, ((ProgressBar) home.rootView.findViewById(R.id.waterTrackProgress)).getProgress());

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // With the stored date moved to yesterday, the same total of 1500 shows as 0 on the
        // rebuilt fragment.
        prefs().edit().putString("fCurrentDate", new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(yesterday.getTime())).commit();
        home = home();
        assertEquals("0 ml of water today", ((TextView) home.rootView.findViewById(R.id.waterLevelText)).getText().toString());
        assertEquals(0, ((ProgressBar) home.rootView.findViewById(R.id.waterTrackProgress)).getProgress());
    }

    @Test
    public void stepCardWithoutFitPermissionAsksForItThenOpensTheStepChart() {
        // A minute of steps today, present before the account has Fit access.
        StepHistory.add(todayMidnight(), todayMidnight() + 60_000, 1200);
        TrackingFragment home = home();
        // Without Fit access the count text shows the walk_amount string instead of the 1200
        // steps.
        assertEquals(home.getString(R.string.walk_amount), home.walkCountText.getText().toString());
        home.rootView.findViewById(R.id.stepTrackCardView).performClick();
        ShadowActivity.IntentForResult request = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), request.intent.getComponent().getClassName());

        signInWithFitness();
        // Answering the same request intent with RESULT_OK, once the account is stored, lets the
        // fragment show the steps and open the step chart.
        shadowOf(second).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1,200 steps", home.walkCountText.getText().toString());
        assertEquals(StepCalculator.class.getName(), started());
    }

    @Test
    public void stepCardWithTodaysStepsShowsThemAndOpensTheStepChart() {
        signInWithFitness();
        // When signed in with 6500 steps today, the card shows the count as soon as it is created,
        // with no click needed.
        StepHistory.add(todayMidnight(), todayMidnight() + 60_000, 6500);
        TrackingFragment home = home();
        assertEquals("6,500 steps", home.walkCountText.getText().toString());
        assertEquals(4000, home.stepTrackProgress.getProgress());

        home.rootView.findViewById(R.id.stepTrackCardView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StepCalculator.class.getName(), started());
    }

    @Test
    public void stepCardWithNoStepDataOffersGoogleFit() {
        signInWithFitness();
        // No steps are added, so StepHistory is empty for this test.
        TrackingFragment home = home();
        home.rootView.findViewById(R.id.stepTrackCardView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.download_google_fit), shadowOf(dialog).getMessage().toString());

        // The positive button opens a view intent whose data names the Fit app's package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(second).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains("com.google.android.apps.fitness"));
    }
}
