/*
 * Acts as both a billing listener and an activity-result callback for one MainActivity. A loaded
 * price string is split into price and period and saved in the activity's prefs. A boolean result
 * marks in "prefs.xml" that the notification permission request has been made.
 */
package app.plans;

import androidx.activity.result.ActivityResultCallback;

import walking.workout.weightloss.BillingManager;
import walking.workout.weightloss.MainActivity;

public final class MainActivityCallback implements BillingManager.BillingListener, ActivityResultCallback<Boolean> {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity, int i) {
        this.activity = mainActivity;
    }

    @Override
    public void onPriceLoaded(String str) {
        // Price and period are joined by "c;c"
        String[] parts = str.split("c;c");
        try {
            if (parts[0] != null) {
                activity.prefs.edit().putString("monthly", parts[0]).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no separator in str, parts has length one, so parts[1] throws. The catch prints the
        // error and the "monthly" value saved above is kept.
        try {
            if (parts[1] != null) {
                activity.prefs.edit().putString("monthly_period", parts[1]).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Boolean obj) {
        Boolean granted = (Boolean) obj;
        try {
            // The flag is written whether or not permission was granted.
            activity.getSharedPreferences("prefs.xml", 0).edit().putBoolean("NotifyPermissionAsked", true).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        granted.booleanValue();
    }
}
