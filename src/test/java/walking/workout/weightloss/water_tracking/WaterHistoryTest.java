/*
 * Checks the water history chart and its share button. Daily totals are seeded into "prefs.xml"
 * under keys that are dates formatted dd/MM/yyyy, built by day() the same way, and the test then
 * reads the chart model, the total text and the average text the screen builds from them. Sharing
 * is checked through the chooser intent the button starts.
 */
package walking.workout.weightloss.water_tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.model.Column;
import running.workout.weightloss.R;
import walking.workout.weightloss.Host;

@RunWith(RobolectricTestRunner.class)
public class WaterHistoryTest {

    @Before
    public void host() throws Exception {
        Host.startProviders();
    }

    /**
     * Counting back from today in the default time zone, so day(0) is today's key.
     */
    private static String day(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    @Test
    public void chartsTheLastSevenDaysOldestFirstWithTheirAverage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit()
                .putInt(day(0), 2000).putInt(day(2), 1500).putInt(day(6), 3500).putInt(day(7), 9000).commit();
        Intent fromSeeGraph = new Intent(RuntimeEnvironment.getApplication(), WaterHistory.class);
        WaterHistory history = Robolectric.buildActivity(WaterHistory.class, fromSeeGraph).setup().get();

        // (2000 + 1500 + 3500) / 7 = 1000, so the excluded 9000 would change this if it were
        // counted.
        assertEquals("1,000", history.stepCounTextView.getText().toString());
        assertEquals("Average: 1,000 ml a day", history.avgTextView.getText().toString());
        List<Column> columns = history.chart.getComboLineColumnChartData().getColumnChartData().getColumns();
        // Oldest first: index 0 is six days ago (3500), index 4 is two days ago (1500), index 6 is
        // today (2000), and days with no entry chart as 0.
        float[] expected = {3500, 0, 0, 0, 1500, 0, 2000};
        assertEquals(7, columns.size());
        for (int i = 0; i < 7; i++) {
            assertEquals(expected[i], columns.get(i).getValues().get(0).getValue(), 0f);
        }
        // The average line sits at y = 1000, matching the text above.
        assertEquals(1000f, history.chart.getComboLineColumnChartData().getLineChartData().getLines().get(0).getValues().get(0).getY(), 0f);
    }

    @Test
    public void shareSendsThePictureOfTheChartWithoutAskingForStorage() {
        WaterHistory history = Robolectric.buildActivity(WaterHistory.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<View> share = new ArrayList<>();
        history.getWindow().getDecorView().findViewsWithText(share, history.getString(R.string.share_water_history), View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        Intent chooser = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        // The picture is passed as a content URI, not a file path, and no storage permission was
        // granted here.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }
}
