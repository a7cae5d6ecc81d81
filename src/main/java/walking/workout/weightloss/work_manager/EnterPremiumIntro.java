/*
 * Worker that updates two flags in the app's "prefs.xml" and posts a "Claim one-time offer"
 * notification which opens SecondActivity. Its text quotes a discount computed from two stored
 * prices. doWork assigns the preferences field and writes "appOpenedtime" and "alarmset" first,
 * then calls showOneTimeOfferNotification, which reads that field. After posting, the method logs
 * a Firebase Analytics event. Failures are caught and printed, and doWork always reports success.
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
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.Locale;

import running.workout.weightloss.R;

import walking.workout.weightloss.SecondActivity;

public class EnterPremiumIntro extends Worker {
    public SharedPreferences preferences;


    public EnterPremiumIntro(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Depends on preferences being assigned by doWork. If it is not, or a stored price is not a
     * number, an exception reaches the outer catch and nothing is posted.
     */
    public final void showOneTimeOfferNotification(Context context) {
        try {
            String title = context.getString(R.string.get_it_now);
            String actualIntroPrice = preferences.getString("actualIntroprice","37");
            String actualmonthprice = preferences.getString("actualmonthprice","100");
            double introPrice;
            double monthPrice;
            double dis;
            double priceDouble;
            int discount = 10;
            introPrice = actualIntroPrice != null ? Double.parseDouble(actualIntroPrice) : 10;
            monthPrice = actualmonthprice != null ? Double.parseDouble(actualmonthprice) : 100;
            // The discount is the share of the monthly price that the intro price saves, as a
            // whole percent: intro "37" and month "100" give 0.37, dis 37.0 and discount 63.
            priceDouble = introPrice / monthPrice;
            dis = priceDouble * 100;

            try {
                discount = 100 - ((int) Math.round(dis));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Out-of-range values are folded back: -50 (intro 150 over month 100) becomes 50, and
            // exactly 0 or anything above 99 becomes 84. A month price of 0 gives Infinity, which
            // rounds to Long.MAX_VALUE, casts to int -1, yields 101 and so also ends at 84.
            if (discount <= 0) {
                discount = -1 * discount;
                if (discount == 0) {
                    discount = 84;
                }
            } else if (discount > 99) {
                discount = 84;
            }

            String message = "You've won 10% off on Keto premium. Get it now.";
            // The "00" pattern pads to two digits, so 5 reads "05". replace then swaps the "10" in
            // the template, giving for example "You've won 63% off on Keto premium. Get it now."
            String discountPercent = new DecimalFormat("00").format((int) discount);
            message = message.replace("10", discountPercent);
            String CHANNEL_ID = "102";

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            Intent notificationIntent; //this is the intent which indicates what activity to open
            PendingIntent contentIntent; //a pending intent, telling the notification bar to open the intent above
            notificationIntent = new Intent(context, SecondActivity.class);
            notificationIntent.putExtra("fromEnterPremiumIntro", true); //passing a parameter to the activity
            notificationIntent.putExtra("fromOneTimeNotifiacation", true);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Same request code 100 and SecondActivity target as EnterPremiumHome, so with
            // FLAG_UPDATE_CURRENT the later call rewrites the extras of the shared PendingIntent.
            contentIntent = PendingIntent.getActivity(context, 100, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Notification", NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("Claim one-time offer") //Set the title of Notification
                    .setContentText(message) //Set the text for notification
                    .setAutoCancel(true) //Cancel the notification when clicked
                    .setSound(defaultSoundUri) //Set the notification sound
                    .setContentIntent(contentIntent); //Set the intent
            builder.setWhen(System.currentTimeMillis());
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            mNotificationManager.notify(1, builder.build());
            try {
                Bundle bundle = new Bundle();
                Locale locale = Locale.getDefault();
                String language = locale.getLanguage();
                bundle.putString("language", language);
                bundle.putString("title", title);
                // The event records the template text rather than the text with the computed
                // discount, plus the device language and the localized title.
                bundle.putString("message", "You've won 10% off on Keto premium. Get it now.");

                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                firebaseAnalytics.logEvent("oneTimeOfferNotificationShown", bundle);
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
        try
        {
            preferences = getApplicationContext().getSharedPreferences("prefs.xml", 0);
            Log.d("enterintroPage", "notification finished");
            // Written on every run, before and regardless of the permission and setting checks.
            // apply updates memory at once and saves in the background.
            preferences.edit().putInt("appOpenedtime", 1).apply();
            preferences.edit().putBoolean("alarmset", true).apply();
            // POST_NOTIFICATIONS is needed only from Android 13. A missing "notificationWorkout"
            // key counts as enabled.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) == PermissionChecker.PERMISSION_GRANTED) &&
                        preferences.getBoolean("notificationWorkout", true)) {
                    showOneTimeOfferNotification( getApplicationContext());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ListenableWorker.Result.Success();

    }

}
