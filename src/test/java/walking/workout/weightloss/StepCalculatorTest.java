/*
 * Fills StepHistory with timed step records and stores a signed-in account through
 * play-services-auth, then checks what StepCalculator shows. It covers today's count, seven chart
 * columns from six days ago to today, the average line and the average texts. host() and clear()
 * both clear StepHistory and call zbd on the zbn store, so records and accounts do not cross
 * between tests. With no stored account, the activity asks for sign-in and shows counts only after
 * the result arrives.
 */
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
import java.util.List;

import lecho.lib.hellocharts.model.Column;

@RunWith(RobolectricTestRunner.class)
public class StepCalculatorTest {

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
        // The stored account carries the fitness.activity.read scope, which gives StepCalculator
        // permission to read.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", null, "walker@example.com", "Walker", null, null, null,
                Long.MAX_VALUE / 1000, "walker", Collections.singleton(new Scope("https://www.googleapis.com/auth/fitness.activity.read")));
        zbn.zbc(RuntimeEnvironment.getApplication()).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
    }

    /** Noon of the calendar day daysAgo days before today. */
    private static long noon(int daysAgo) {
        Calendar day = Calendar.getInstance();
        // Subtracting by DAY_OF_YEAR rolls over month and year boundaries. Seconds and
        // milliseconds are kept from now, which is still well inside the same day.
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, 12);
        day.set(Calendar.MINUTE, 0);
        return day.getTimeInMillis();
    }

    /** The steps of each of the seven columns, six days ago first, today last. */
    private static void assertColumns(StepCalculator steps, float... days) {
        // Each column holds a single value, that day's step total. A delta of 0 requires exact
        // float equality.
        List<Column> columns = steps.chartView.getComboLineColumnChartData().getColumnChartData().getColumns();
        assertEquals(7, columns.size());
        for (int i = 0; i < 7; i++) {
            assertEquals("column " + i, days[i], columns.get(i).getValues().get(0).getValue(), 0f);
        }
    }

    @Test
    public void showsTodaysStepsAndTheWeeksChartWithItsAverage() {
        signInWithFitness();
        // 1100 six days ago up to 1700 today (two walks), and a rest day three days ago
        for (int daysAgo = 6; daysAgo >= 1; daysAgo--) {
            // A day d days ago gets 1700 - 100d steps: 1100 at 6, 1200 at 5, 1300 at 4, nothing at
            // 3, 1500 at 2 and 1600 at 1.
            if (daysAgo != 3) StepHistory.add(noon(daysAgo), noon(daysAgo) + 60_000, 1700 - daysAgo * 100);
        }
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Today's two records start at midnight and one millisecond later. Today's total is only
        // right if both are summed: 1000 + 700 = 1700.
        StepHistory.add(midnight.getTimeInMillis(), midnight.getTimeInMillis() + 60_000, 1000);
        StepHistory.add(midnight.getTimeInMillis() + 1, midnight.getTimeInMillis() + 60_000, 700);
        Intent fromSettings = new Intent(RuntimeEnvironment.getApplication(), StepCalculator.class).putExtra("privacy", "privacy");
        StepCalculator steps = Robolectric.buildActivity(StepCalculator.class, fromSettings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1700", steps.stepCountView.getText().toString());
        assertColumns(steps, 1100, 1200, 1300, 0, 1500, 1600, 1700);
        // The average divides by all seven days, counting the rest day as 0: (1100 + 1200 + 1300 +
        // 0 + 1500 + 1600 + 1700) / 7 = 8400 / 7 = 1200. The average line's first point has that
        // same Y value.
        assertEquals("Average: 1,200 steps a day", steps.averageStepsText.getText().toString());
        assertEquals(1200f, steps.chartView.getComboLineColumnChartData().getLineChartData().getLines().get(0).getValues().get(0).getY(), 0f);
        assertEquals(7, steps.dailySteps.size());
    }

    @Test
    public void withoutTheFitPermissionItAsksAndReadsOnceGranted() {
        // With no stored account, setup starts SignInHubActivity for a result with request code
        // 4097. The count text stays empty after idling.
        StepCalculator steps = Robolectric.buildActivity(StepCalculator.class).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(steps).getNextStartedActivityForResult();
        assertEquals(SignInHubActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(4097, request.requestCode);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", steps.stepCountView.getText().toString());

        // granted, with no steps recorded yet: a week of zeros
        signInWithFitness();
        // The account is stored before RESULT_OK is delivered, so the result handler finds
        // permission and reads. With no records, every column and the average count come out as 0.
        shadowOf(steps).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", steps.stepCountView.getText().toString());
        assertColumns(steps, 0, 0, 0, 0, 0, 0, 0);
        assertEquals("0", steps.averageStepsCountText.getText().toString());
    }
}
