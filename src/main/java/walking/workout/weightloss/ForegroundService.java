/*
 * Started service that moves itself to the foreground with a notification. The notification's
 * title is the stored categoryName and its text is the walkingName extra, and tapping it opens
 * ExerciseActivity. prefs is loaded in onCreate, which the system runs before onStartCommand.
 * Every path returns 2, START_NOT_STICKY, so the system does not recreate the service after
 * killing it.
 */
package walking.workout.weightloss;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import logging.ErrorLogger;

import running.workout.weightloss.R;

import walking.workout.weightloss.exercise_activity.ExerciseActivity;

public class ForegroundService extends Service {
    public SharedPreferences prefs;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A missing or blank walkingName ends the command before any notification is built or
        // startForeground is called.
        String name = intent.getStringExtra("walkingName");
        if (name == null || name.trim().equals("")) {
            return 2;
        }
        try {
            // Falls back to Your Plan when no category has been saved.
            String categoryName = prefs.getString("categoryName", "Your Plan");
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent notificationIntent = new Intent(this, ExerciseActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Below Android O nothing is built, so startForeground is reached only on O and later,
            // and only when the manager is non-null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                // Channel 102 is separate from the 101 and 1074 channels used by the other
                // notifications.
                NotificationChannel notificationChannel = new NotificationChannel("102", "Notification", importance);
                notificationChannel.setDescription("Game Notifications");
                notificationChannel.enableLights(true);
                notificationChannel.setVibrationPattern(new long[]{200});
                notificationChannel.enableVibration(false);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(notificationChannel);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "102");
                    notificationBuilder.setSmallIcon(R.drawable.workout_notify);
                    notificationBuilder.setContentTitle(categoryName);
                    notificationBuilder.setContentText(name);
                    notificationBuilder.setSound(alarmSound);
                    notificationBuilder.setContentIntent(pendingIntent);
                    Notification buildNotification = notificationBuilder.build();
                    // Uses notification id 1, the same id that JobSchedulerService and
                    // MyFirebaseMessagingService post with.
                    startForeground(1, buildNotification);
                }
            }
        } catch (Exception e) {
            // Any failure while building or starting is logged, and the command still returns 2.
            ErrorLogger.log(e, new StringBuilder("error : "), "Tokenmessage");
        }
        return 2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
