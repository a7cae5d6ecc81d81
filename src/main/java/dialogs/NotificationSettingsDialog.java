/*
 * Binds four toggles to boolean keys in prefs.xml. Each change is written at once through apply,
 * so the dialog needs no save step, and the Done button only dismisses it.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import running.workout.weightloss.R;

/**
 * Water reminder settings, opened from WaterTracking. Writes the
 * prefs.xml keys WaterJobSchedulerService reads: WaterNotification, WaterNotificationSilent and the
 * interval everyNinetyMin / everyThreeHour.
 */
public class NotificationSettingsDialog extends Dialog {
    public SharedPreferences prefs;

    public NotificationSettingsDialog(Activity activity) {
        super(activity);
        // This is the same prefs.xml file that the reminder service reads.
        prefs = activity.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.water_reminder_settings);
        setContentView(R.layout.dialog_notification_settings);

        // Defaults: reminders start on and silent mode starts off.
        bind((CheckBox) findViewById(R.id.waterReminderCheck), "WaterNotification", true);
        bind((CheckBox) findViewById(R.id.waterSilentCheck), "WaterNotificationSilent", false);
        // Each radio button writes its own key, and the defaults start the interval at ninety
        // minutes.
        bind((RadioButton) findViewById(R.id.everyNinetyMinRadio), "everyNinetyMin", true);
        bind((RadioButton) findViewById(R.id.everyThreeHourRadio), "everyThreeHour", false);

        findViewById(R.id.waterSettingsDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is nothing left to save here, because every toggle was already stored when
                // it changed.
                dismiss();
            }
        });
    }

    /**
     * Shows the stored value of key on the button and stores every change of it.
     */
    public void bind(CompoundButton button, final String key, boolean defaultValue) {
        // The checked state is set before the listener is attached, so showing the stored value
        // does not trigger a write.
        button.setChecked(prefs.getBoolean(key, defaultValue));
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean(key, isChecked).apply();
            }
        });
    }
}
