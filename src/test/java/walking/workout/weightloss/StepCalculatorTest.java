package walking.workout.weightloss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.StepHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Collections;

import lecho.lib.hellocharts.model.ComboLineColumnChartData;

@RunWith(RobolectricTestRunner.class)
public class StepCalculatorTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void host() throws Exception {
        Host.startProviders();
        StepHistory.clear();
        zbn.zbc(RuntimeEnvironment.getApplication()).zbd();
    }

    @After
    public void clear() {
        StepHistory.clear();
        zbn.zbc(RuntimeEnvironment.getApplication()).zbd();
    }

    /** As play-services-auth's sign-in screen stores an account that granted the Fit read scope. */
    private static void signInWithFitness() {
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", null, "walker@example.com", "Walker", null, null, null,
                Long.MAX_VALUE / 1000, "walker", Collections.singleton(new Scope("https://www.googleapis.com/auth/fitness.activity.read")));
        zbn.zbc(RuntimeEnvironment.getApplication()).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
    }

    /** 1000 steps on each of the five days before yesterday, 2000 today (from midnight). */
    private static void walkThisWeek() {
        long now = System.currentTimeMillis();
        for (int daysAgo = 6; daysAgo >= 2; daysAgo--) {
            StepHistory.add(now - daysAgo * DAY + 60_000, now - daysAgo * DAY + 120_000, 1000);
        }
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        StepHistory.add(midnight.getTimeInMillis(), midnight.getTimeInMillis() + 60_000, 2000);
    }

    private static void assertChart(StepCalculator steps) {
        assertEquals("2000", steps.stepCountView.getText().toString());
        assertEquals("1,285", steps.averageStepsCountText.getText().toString());
        assertEquals("Average: 1,285 steps a day", steps.averageStepsText.getText().toString());
        ComboLineColumnChartData chart = steps.chartView.getComboLineColumnChartData();
        assertEquals(7, chart.getColumnChartData().getColumns().size());
        assertEquals(2000f, chart.getColumnChartData().getColumns().get(6).getValues().get(0).getValue(), 0f);
        assertEquals(1285f, chart.getLineChartData().getLines().get(0).getValues().get(0).getY(), 0f);
    }

    @Test
    public void showsTodaysStepsAndTheWeeksChartWithItsAverage() {
        signInWithFitness();
        walkThisWeek();
        Intent fromSettings = new Intent(RuntimeEnvironment.getApplication(), StepCalculator.class).putExtra("privacy", "privacy");
        StepCalculator steps = Robolectric.buildActivity(StepCalculator.class, fromSettings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertChart(steps);
    }

    @Test
    public void withoutTheFitPermissionItAsksAndReadsOnceGranted() {
        walkThisWeek();
        StepCalculator steps = Robolectric.buildActivity(StepCalculator.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(steps).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(4097, request.requestCode);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", steps.stepCountView.getText().toString());

        signInWithFitness();
        shadowOf(steps).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertChart(steps);
    }
}
