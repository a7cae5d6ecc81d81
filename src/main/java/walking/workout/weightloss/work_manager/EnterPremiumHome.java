/*
 * Background worker that posts one high-priority "Free access" notification which opens
 * SecondActivity. doWork reads the app's "prefs.xml" settings and calls showFreeAccessNotification
 * with the application context. It does so only when notifications may be posted and the
 * "notificationWorkout" setting is on, and a missing key counts as on. Every failure is caught,
 * and doWork reports success in all cases, so WorkManager never retries this work.
 */
package walking.workout.weightloss.work_manager;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.PermissionChecker;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import running.workout.weightloss.R;

import logging.ErrorLogger;

import walking.workout.weightloss.SecondActivity;

public class EnterPremiumHome extends Worker {
    public SharedPreferences preferences;


    public EnterPremiumHome(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }


    public final void showFreeAccessNotification(Context context){
        try {
            Intent notificationIntent; //this is the intent which indicates what activity to open
            PendingIntent contentIntent; //a pending intent, telling the notification bar to open the intent above
            String CHANNEL_ID = "16467";
            Log.d("enterLastPage","notification top");
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); //Get the default notification sound


            notificationIntent = new Intent(context, SecondActivity.class);
            // The boolean extra marks the launch as coming from this notification.
            notificationIntent.putExtra("fromEnterPremiumHome", true); //passing a parameter to the activity
            // With CLEAR_TOP and SINGLE_TOP, a SecondActivity already in the task is reused and
            // gets the intent through onNewIntent, and activities above it are finished, instead
            // of a new copy being stacked.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Request code 100 with FLAG_UPDATE_CURRENT makes an existing matching PendingIntent
            // for SecondActivity take these extras. FLAG_IMMUTABLE is required from Android 12 on
            // when the PendingIntent is created.
            contentIntent = PendingIntent.getActivity(context, 100, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android 8.0, and creating an existing channel ID again does
            // not duplicate it. WmPremiumNewNotify also uses ID "16467", so both notifications
            // share one channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,CHANNEL_ID);
            builder.setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("Free access") //Set the title of Notification
                    .setContentText("Hurray, check out the free workout plans now.") //Set the text for notification
                    .setColor(Color.RED)
                    .setAutoCancel(true) //Cancel the notification when clicked
                    .setSound(defaultSoundUri) //Set the notification sound
                    .setContentIntent(contentIntent); //Set the intent
            builder.setWhen(System.currentTimeMillis());
            // Priority only matters below Android 8.0; from then on the channel importance decides
            // how the notification is shown.
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            // Every worker in this package posts with id 1, so this replaces any of their
            // notifications still showing.
            mNotificationManager.notify(1, builder.build());

            Log.d("enterLastPage","notification endgame");
        } catch (Exception exp){
            ErrorLogger.log(exp, new StringBuilder("notification error: "), "enterLastPage");
        }
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            preferences = getApplicationContext().getSharedPreferences("prefs.xml", 0);
            Log.d("enterintroPage", "notification finished");
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                        PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) == PermissionChecker.PERMISSION_GRANTED) &&
                        preferences.getBoolean("notificationWorkout", true)) {
                    showFreeAccessNotification( getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ListenableWorker.Result.Success();

    }

}
