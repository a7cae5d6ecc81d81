/*
 * Writes two asynchronous results into MainActivity's preferences. onPriceLoaded stores a
 * subscription price string from BillingManager, and onComplete stores Remote Config values after
 * a successful fetch. Both methods work only through the activity's public prefs and remoteConfig
 * fields, so those fields must be set before either callback fires.
 */
package callbacks;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import walking.workout.weightloss.BillingManager;
import walking.workout.weightloss.MainActivity;

/**
 * MainActivity's two callbacks: the six-month price (stored as "6month", "6month_period" and
 * "6month_trial", split on "c;c") and the Remote Config fetch of the retry dialog (the same values
 * MainActivity.loadPage stores).
 */
public final class CallbackWrapper implements BillingManager.BillingListener, OnCompleteListener<Boolean> {
    public final MainActivity activity;

    public CallbackWrapper(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPriceLoaded(String price) {
        // For example, "$29.99b;b29.99c;cP6Mc;cP3D" splits into "$29.99b;b29.99", "P6M" and "P3D",
        // so "6month" keeps the formatted price and the amount joined by "b;b".
        String[] values = price.split("c;c");
        // A string with no "c;c" gives a single part, so values[1] throws and is caught here,
        // after "6month" has already been written.
        try {
            activity.prefs.edit().putString("6month", values[0]).apply();
            activity.prefs.edit().putString("6month_period", values[1]).apply();
            // A third part exists only when the plan has a free trial; with no third part, any
            // earlier "6month_trial" value is not touched.
            if (values.length > 2) {
                activity.prefs.edit().putString("6month_trial", values[2]).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete(@NonNull Task<Boolean> task) {
        // A failed task writes nothing, so the values from earlier runs stay in place.
        if (!task.isSuccessful()) return;
        try {
            // A value with no comma, which covers a single language and an empty string, is stored
            // as "en".
            if (activity.remoteConfig.getString("dietPlanLangs").contains(",")) {
                activity.prefs.edit().putString("dietPlanLangs", activity.remoteConfig.getString("dietPlanLangs")).apply();
            } else {
                activity.prefs.edit().putString("dietPlanLangs", "en").apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Each key has its own try block, so a failure while reading one value does not skip
            // the keys after it.
            activity.prefs.edit().putString("assistantUrl", activity.remoteConfig.getString("AssistantUrl")).apply();
        } catch (Exception e) {
            Log.d("remoteCon", "Config params error: " + e.getMessage());
        }
        try {
            activity.prefs.edit().putBoolean("removePremiumCard", activity.remoteConfig.getBoolean("removePremiumCard")).apply();
        } catch (Exception e) {
            // If the read fails, removePremiumCard falls back to true.
            activity.prefs.edit().putBoolean("removePremiumCard", true).apply();
            e.printStackTrace();
        }
        try {
            activity.prefs.edit().putString("fromEnterPremium", activity.remoteConfig.getString("fromEnterPremium")).apply();
        } catch (Exception e) {
            Log.d("remoteCon", "Config params error: " + e.getMessage());
        }
    }
}
