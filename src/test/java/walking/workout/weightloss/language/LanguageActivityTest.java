/*
 * Tests the language screen when its language list cannot be loaded. The toolbar still shows the
 * screen's title, and a no-connection dialog then appears with a retry button and a negative
 * button that closes the screen.
 */
package walking.workout.weightloss.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import running.workout.weightloss.R;
import walking.workout.weightloss.Host;

/** The language choice: its list comes from a hidden address, which answers nothing here. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Before
    public void host() throws Exception {
        // Runs before each test, ahead of building the activity.
        Host.startProviders();
    }

    @Test
    public void withoutItsListTheChoiceOffersRetryOrLeave() throws Exception {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals(activity.getString(R.string.language_title), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The dialog appears only after the list fails to load, so the test waits for it rather
        // than checking straight after setup.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_connection), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.no_internet), shadowOf(dialog).getMessage().toString());
        // The positive button offers a retry, and only the negative button is clicked here.
        assertEquals(activity.getString(R.string.retry), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work the click queued on the main looper, so the finish has taken effect before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
