/*
 * Background worker that posts a "Select your goals" notification which opens MainActivity. Unlike
 * the other workers here, doWork checks only the notification permission, and no setting or
 * purchase flag, before calling showSelectGoalsNotification. Any failure while building or posting
 * is passed to ErrorLogger. doWork reports success every time, so the work is not retried.
 */
package walking.workout.weightloss.work_manager;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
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

import walking.workout.weightloss.MainActivity;

public class NotEnterPremium extends Worker {


    public NotEnterPremium(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public final void showSelectGoalsNotification(Context context){
        try {
        String CHANNEL_ID = "16466";
            Log.d("enterLastPage","notification top");
            Intent notificationIntent; //this is the intent which indicates what activity to open
        PendingIntent contentIntent; //a pending intent, telling the notification bar to open the intent above
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); //Get the default notification sound


        notificationIntent = new Intent(context, MainActivity.class);
        // The boolean extra marks the launch as coming from this notification.
        notificationIntent.putExtra("fromNotEnter", true); //passing a parameter to the activity
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 100 with FLAG_UPDATE_CURRENT means a matching PendingIntent for
        // MainActivity, which the two premium workers also create, takes these extras in place of
        // its old ones.
        contentIntent = PendingIntent.getActivity(context, 100, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel "16466" is used only here and gets high importance on Android 8.0 and later; on
        // older versions PRIORITY_MAX below plays that role.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle("Select your goals") //Set the title of Notification
                .setContentText("Select your goals to create a personalised workout plan.") //Set the text for notification
                .setColor(Color.RED)
                .setAutoCancel(true) //Cancel the notification when clicked
                .setSound(defaultSoundUri) //Set the notification sound
                .setContentIntent(contentIntent); //Set the intent
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            // Posting under id 1 replaces any notification with that id still showing from this
            // package's workers.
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
            getApplicationContext().getSharedPreferences("prefs.xml", 0);
            Log.d("enterLastPage", "notification finished");
            // From Android 13, posting needs the runtime POST_NOTIFICATIONS grant. Without it the
            // method is skipped silently and the work still succeeds.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) == PermissionChecker.PERMISSION_GRANTED) {
                showSelectGoalsNotification( getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ListenableWorker.Result.Success();

    }

}
