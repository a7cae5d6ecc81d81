package walking.workout.weightloss.work_manager;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import walking.workout.weightloss.showNotification;

/**
 * The workout reminder that SecondActivity schedules every six hours from 06:00, 12:00 and 18:00.
 * It posts the same random reminder as the walking alarm (showNotification), unless the user has
 * walked today, turned workout reminders off or not allowed notifications.
 */
public class morningNotify extends Worker {

    public morningNotify(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            SharedPreferences preferences = getApplicationContext().getSharedPreferences("prefs.xml", 0);
            if (!preferences.getBoolean("walked", false)
                    && (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU || PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) == PermissionChecker.PERMISSION_GRANTED)
                    && preferences.getBoolean("notificationWorkout", true)) {
                new showNotification().postNotification(getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ListenableWorker.Result.success();
    }
}
