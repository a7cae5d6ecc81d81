/*
 * Worker that shows a free-trial premium notification to users with no purchase recorded. doWork
 * assigns the preferences field and calls showPremiumNotification only when notifications are
 * allowed and "purchased", "monthlySubscribed", "sixMonthSubscribed" and "premiumTaken" are all
 * false. That method first writes "PremiumBuyFromWmNotify" under "PremiumBuyFrom". It then picks
 * one of two heading-and-body pairs at random, posts the notification opening MainActivity, and
 * logs a Firebase Analytics event. Unlike WmPremiumNewNotify, it does not reschedule itself, and
 * it returns success in all cases.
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

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.PermissionChecker;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import running.workout.weightloss.R;

import walking.workout.weightloss.MainActivity;

public class WmPremiumlNotify extends Worker {

    /**
     * Shared between the two methods: doWork must assign it before showPremiumNotification runs,
     * or the first write there throws.
     */
    public SharedPreferences preferences;

    public WmPremiumlNotify(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public final void showPremiumNotification(Context context) {

        // Kept in its own try, so a failed preference write does not stop the notification. The
        // value is written before the notification is built, even if posting later fails.
        try {
            preferences.edit().putString("PremiumBuyFrom", "PremiumBuyFromWmNotify").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ArrayList<String> headingList = new ArrayList<>();
            ArrayList<String> contentList = new ArrayList<>();
            // Two pairs indexed 0 and 1; heading i goes with content i, so keep the lists aligned.
            headingList.add(0,"Expiring Soon: 3 days free of Premium");
            headingList.add(1,"Rush & Grab Now: 3 days of Premium for free");
            contentList.add(0, "You are eligible for three free days of Personalized Premium Experience. Tap to get your workout plans.");
            contentList.add(1, "Tap here to get 3 days of free Premium and get personalized workout plans to achieve your goals.");

            String CHANNEL_ID = "16463";
            String heading;
            String content;

            // nextInt(2) yields 0 or 1, choosing the heading and content at the same index.
            int rand_int = new Random().nextInt(headingList.size());

            heading = headingList.get(rand_int);
            content = contentList.get(rand_int);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent notificationIntent; //this is the intent which indicates what activity to open
            PendingIntent contentIntent; //a pending intent, telling the notification bar to open the intent above

            notificationIntent = new Intent(context, MainActivity.class);
            // WmPremiumNewNotify sends a different value under this same key. With the shared
            // request code 100 and FLAG_UPDATE_CURRENT, the later post overwrites the earlier one.
            notificationIntent.putExtra("fromCardView", "fromCardView");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            contentIntent = PendingIntent.getActivity(context, 100, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channel "16463" belongs to this worker alone, at high importance from Android
                // 8.0.
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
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

            // Id 1 is shared with every other worker in this package, so this notification
            // replaces any of theirs still showing.
            mNotificationManager.notify(1, builder.build());
            try {
                Bundle bundle = new Bundle();
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                bundle.putString("language", language);
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics.logEvent("premiumNotifyShown", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();

        }

    }

    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        try {
            preferences = getApplicationContext().getSharedPreferences("prefs.xml", 0);
            // Missing flags count as false, so a fresh install passes this check.
            if (!preferences.getBoolean("purchased", false) && !preferences.getBoolean("monthlySubscribed", false)
                    && !preferences.getBoolean("sixMonthSubscribed", false)) {
                if ((!preferences.getBoolean("premiumTaken", false))) {
                    // Below Android 13 no runtime permission is needed. From 13 on, a missing
                    // POST_NOTIFICATIONS grant skips the notification while the work still
                    // succeeds.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                            || PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) == PermissionChecker.PERMISSION_GRANTED) {
                        showPremiumNotification(getApplicationContext());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ListenableWorker.Result.Success();

    }

}
