/*
 * Checks that the receiver clears the "walked" flag in the "prefs.xml" store when it gets an
 * intent addressed to it, so that reminders can come again.
 */
package walking.workout.weightloss;

import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChangeWalkingSharedPreferenceTest {

    @Test
    public void itsBroadcastForgetsTheWalkSoRemindersComeAgain() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the stored true is in place before the receiver runs.
        prefs.edit().putBoolean("walked", true).commit();
        new ChangeWalkingSharedPreference().onReceive(app, new Intent(app, ChangeWalkingSharedPreference.class));
        // The default of true makes this pass only if the key now holds false; a removed key would
        // fail it too.
        assertFalse(prefs.getBoolean("walked", true));
    }
}
