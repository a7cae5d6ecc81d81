/*
 * Self-rescheduling worker that, about once a day, shows a randomly chosen premium offer
 * notification to users with no purchase recorded. doWork first enqueues a fresh one-time run of
 * itself 24 hours out. It then reads the purchase flags and "premiumTaken" from "prefs.xml" and
 * calls showPremiumNewNotification only when all are false and notifications are allowed. That
 * method picks a matching heading and body, posts the notification opening MainActivity, and logs
 * a Firebase Analytics event. Each step catches its own failures, and doWork always reports
 * success.
 */
package walking.workout.weightloss.work_manager;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.PermissionChecker;
import androidx.work.Constraints;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import running.workout.weightloss.R;

import logging.ErrorLogger;

import walking.workout.weightloss.MainActivity;

public class WmPremiumNewNotify extends Worker {

    /**
     * Assigned in doWork before the purchase checks; showPremiumNewNotification does not read it.
     */
    public SharedPreferences preferences;

    public WmPremiumNewNotify(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public final void showPremiumNewNotification(Context context) {
        try {
            Log.d("ewofjaowo", " sendNotification ");
            ArrayList<String> headingList = new ArrayList<>();
            ArrayList<String> contentList = new ArrayList<>();
            // Headings and contents are paired by index, so both lists must keep the same length
            // and order: entry i of one goes with entry i of the other.
            headingList.add(0,"Exclusive premium offer\uD83D\uDCAB");
            headingList.add(1,"Limited time offer\uD83D\uDD14");
            headingList.add(2, "Unlock everything\uD83D\uDD13");
            headingList.add(3, "Flash offer⚡");
            headingList.add(4,"Buy premium now✨");
            headingList.add(5,"Unlock premium \uD83D\uDD13");
            headingList.add(6, "Ready to go premium❓" );

            contentList.add(0, "Grab the best premium offers before it ends.");
            contentList.add(1, "Best premium deals of the day ends soon.");
            contentList.add(2, "Grab our limited offer soon.");
            contentList.add(3, "Hurry up to get the best premium plans.");
            contentList.add(4, "Experience more exclusive benefits.");
            contentList.add(5, "Hurry up! Special premium offer ends soon.");
            contentList.add(6, "Upgrade now to unlock all workouts.");

            String CHANNEL_ID = "16467";
            String heading;
            String content;

            // nextInt returns 0 up to size - 1, here 0 to 6, and the same index selects both
            // texts. For example, 3 gives "Flash offer⚡" with "Hurry up to get the best premium
            // plans."
            int rand_int = new Random().nextInt(headingList.size());

            heading = headingList.get(rand_int);
            content = contentList.get(rand_int);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent notificationIntent; //this is the intent which indicates what activity to open
            PendingIntent contentIntent; //a pending intent, telling the notification bar to open the intent above
            notificationIntent = new Intent(context, MainActivity.class);
            // Here the extra is a string naming the source, "fromCardNotifyPremium";
            // WmPremiumlNotify uses the same key with "fromCardView".
            notificationIntent.putExtra("fromCardView", "fromCardNotifyPremium");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Same request code 100 and target as WmPremiumlNotify, so with FLAG_UPDATE_CURRENT
            // whichever runs later replaces the extra in the shared PendingIntent.
            contentIntent = PendingIntent.getActivity(context, 100, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Uses channel "16467" at default importance; EnterPremiumHome creates the same ID
                // at high importance, so both notifications share one channel in system settings.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_DEFAULT);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            // BigTextStyle lets the full body show when the notification is expanded, instead of
            // being cut to one line.
            builder.setSmallIcon(R.drawable.premium_notify_icon)
                    .setContentTitle(heading)
                    .setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(content))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(contentIntent);
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            mNotificationManager.notify(1, builder.build());

            try{
                Bundle bundle = new Bundle();
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                bundle.putString("language", language);
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics.logEvent("premiumNewNotifyShown", bundle);
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception exp){
            ErrorLogger.log(exp, new StringBuilder(" sendNotification error: "), "ewofjaowo");
        }
    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Log.d("ewofjaowo"," doWork ");
        // Enqueued before the purchase and permission checks, so the daily chain keeps going even
        // for users who are not notified. The tag lets the work be found or cancelled by name.
        try {
            // schedule the next run in 24 hours
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WmPremiumNewNotify.class)
                    .setInitialDelay(24, TimeUnit.HOURS)
                    .setConstraints(Constraints.NONE)
                    .addTag("newPremiumNotify")
                    .build();
            // enqueue adds a new request on every run and does not replace any request already
            // queued under the same tag.
            WorkManager.getInstance(getApplicationContext()).enqueue(request);

        }catch (Exception e){
            e.printStackTrace();
        }
        try {

            // Purchase flags are read from "prefs.xml", where BillingManager and SecondActivity
            // write them.
            preferences = getApplicationContext().getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            // Any one of the three purchase flags being true stops the notification;
            // "premiumTaken" is checked separately after them.
            if (!preferences.getBoolean("purchased", false) && !preferences.getBoolean("monthlySubscribed", false)
                    && !preferences.getBoolean("sixMonthSubscribed", false)) {
                Log.d("ewofjaowo"," else :"+preferences.getBoolean("premiumTaken", false));
                if (!preferences.getBoolean("premiumTaken", false)) {
                    Log.d("ewofjaowo"," premiumTaken ");
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionChecker.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.POST_NOTIFICATIONS) == PermissionChecker.PERMISSION_GRANTED) {
                        showPremiumNewNotification(getApplicationContext());
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ListenableWorker.Result.Success();

    }

}
