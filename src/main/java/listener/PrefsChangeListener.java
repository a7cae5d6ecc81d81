package listener;

import android.content.SharedPreferences;
import android.view.View;

import walking.workout.weightloss.card_overlay_activity.FloatingWidgetShowService;

/**
 * The floating widget's preference listener (the class its service registers). Once the free
 * play limit is passed the service flips "changeVisibility" on every tick; the widget then shows
 * the premium offer in place of the workout controls.
 */
public final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final FloatingWidgetShowService service;

    public PrefsChangeListener(FloatingWidgetShowService service) {
        this.service = service;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("changeVisibility".equals(key)) {
            service.premiumLayout.setVisibility(View.VISIBLE);
            service.workoutLayout.setVisibility(View.GONE);
        }
    }
}
