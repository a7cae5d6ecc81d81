package app.work;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

/**
 * Logs a named Firebase Analytics event with the device language, as the app's other events do.
 */
public final class AnalyticsTracker {
    public final FirebaseAnalytics analytics;

    public AnalyticsTracker(Activity activity) {
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    public static AnalyticsTracker getInstance(Activity activity) {
        return new AnalyticsTracker(activity);
    }

    public void logEvent(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("language", Locale.getDefault().getLanguage());
        analytics.logEvent(name, bundle);
    }
}
