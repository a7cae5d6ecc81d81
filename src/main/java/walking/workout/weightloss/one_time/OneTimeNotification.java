/*
 * Posts a one-time discount notification whose percentage comes from prices kept in shared
 * preferences. Each broadcast reads prefs.xml. The first one that finds no "alarmring" flag only
 * sets that flag. Later broadcasts go on to require that the offer was not viewed, the open count
 * is under 2, notification permission is held where needed, and workout notifications are on. The
 * percentage saved is worked out from the intro and monthly prices and substituted into a string
 * resource. The notification opens SecondActivity on tap, and an analytics event is logged after
 * posting.
 */
package walking.workout.weightloss.one_time;

import android.content.pm.PackageManager;
import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.Locale;

import running.workout.weightloss.R;

import walking.workout.weightloss.SecondActivity;

public class OneTimeNotification extends BroadcastReceiver {
    /**
     * Reassigned on every onReceive, so it holds the instance from the latest broadcast.
     */
    public SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        // A broadcast that finds the flag unset only stores it in the else branch, so nothing is
        // shown until a later broadcast.
        if (prefs.getBoolean("alarmring", false)) {
            boolean offerviewed = prefs.getBoolean("onTimeOfferViewed", false);
            int openedTime = prefs.getInt("appOpenedtime", 0);

            // An offer already viewed, or an open count of 2 or more, suppresses the notification
            // with no further work.
            if (!offerviewed && openedTime < 2) {
                // Below Android 13 there is no runtime permission for posting notifications, so
                // the check only applies from TIRAMISU on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    if (prefs.getBoolean("notificationWorkout", true)) {
                        try {
                            String notificationTitleString = context.getString(R.string.get_it_now);

                            String introPriceSTring = prefs.getString("actualIntroprice", "37");
                            String monthPriceString = prefs.getString("actualmonthprice", "100");

                            // These literals only matter if a stored string is null; an absent key
                            // yields the getString defaults "37" and "100" instead.
                            double introPrice = 10, monthPrice = 100;

                            if (introPriceSTring != null)
                                introPrice = Double.parseDouble(introPriceSTring);

                            if (monthPriceString != null)
                                monthPrice = Double.parseDouble(monthPriceString);

                            // Intro price as a percent of the monthly price, e.g. 37 / 100 * 100 =
                            // 37.0.
                            double differenceInPercentage = (introPrice / monthPrice) * 100;

                            int diffInpercentage = 10;

                            try {
                                // Percent saved, e.g. 100 - 37 = 63. A monthly price of 0 does not
                                // throw: a positive intro gives Infinity, Math.round returns
                                // Long.MAX_VALUE, the int cast gives -1 and the result is 101; 0 /
                                // 0 gives NaN, which rounds to 0, so the result is 100. Both then
                                // hit the fallback below.
                                diffInpercentage = 100 - (int) Math.round(differenceInPercentage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A negative result (intro dearer than monthly) is flipped: 150 / 100
                            // gives 150, so 100 - 150 = -50 becomes 50. An exact 0, or anything
                            // above 99, falls back to 84.
                            if (diffInpercentage <= 0) {
                                diffInpercentage *= -1;
                                if (diffInpercentage == 0)
                                    diffInpercentage = 84;
                            } else if (diffInpercentage > 99)
                                diffInpercentage = 84;

                            // The two-digit pattern pads single digits, so 5 prints as "05".
                            DecimalFormat df = new DecimalFormat("00");

                            String formatted = df.format(diffInpercentage);

                            String premiumDiscountString = context.getString(R.string.premium_discount);

                            // The resource text's "10" acts as the placeholder: every occurrence
                            // becomes the computed value, e.g. "63".
                            String notificationMessage = premiumDiscountString.replace("10", formatted);

                            Uri alarmSound = RingtoneManager
                                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            Intent notificationIntent = new Intent(context,
                                    SecondActivity.class);
                            // The boolean extra marks the launch as coming from this notification.
                            // CLEAR_TOP with SINGLE_TOP reuses an existing SecondActivity instead
                            // of stacking a new one.
                            notificationIntent.putExtra("fromOneTimeNotifiacation", true);

                            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // FLAG_UPDATE_CURRENT refreshes the extras of any pending intent
                            // already held under request code 100 for an equal intent.
                            PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 100, notificationIntent,
                                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            // Channels exist only from API 26. Creating channel "102" again on
                            // later broadcasts keeps the existing channel and the user's settings
                            // for it.
                            if (Build.VERSION.SDK_INT >= 26) {
                                String channelId = "102";
                                NotificationChannel channel = new NotificationChannel(
                                        channelId,
                                        "Notification",
                                        NotificationManager.IMPORTANCE_HIGH);
                                manager.createNotificationChannel(channel);
                            }

                            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "102");
                            builder.setSmallIcon(R.mipmap.ic_notification);
                            builder.setContentTitle(notificationTitleString);
                            builder.setContentText(notificationMessage);
                            builder.setAutoCancel(true);

                            builder.setSound(alarmSound);
                            builder.setContentIntent(pendingNotificationIntent);
                            builder.setWhen(System.currentTimeMillis());
                            // 2 is the maximum priority; it governs how intrusive the notification
                            // is only below API 26, where channels do not apply.
                            builder.setPriority(2);

                            // Id 1 is also used by the water reminder job, so either notification
                            // replaces the other while it is still shown.
                            manager.notify(1, builder.build());
                            try {
                                // Analytics receives the resource text before substitution, not
                                // the posted message. Its failure is caught separately, so it
                                // cannot affect the notification already posted.
                                Bundle params = new Bundle();
                                params.putString("language", Locale.getDefault().getLanguage());
                                params.putString("title", notificationTitleString);
                                params.putString("message", premiumDiscountString);
                                FirebaseAnalytics.getInstance(context).logEvent("oneTimeOfferNotificationShown", params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else
            prefs.edit().putBoolean("alarmring", true).apply();
    }
}
