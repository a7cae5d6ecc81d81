/*
 * On any broadcast, sets walked to false in prefs.xml, the file the job and foreground services
 * read; the write is applied asynchronously.
 */
package walking.workout.weightloss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ChangeWalkingSharedPreference extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("prefs.xml", context.MODE_PRIVATE).edit().putBoolean("walked", false).apply();
    }
}
