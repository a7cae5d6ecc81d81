/*
 * Broadcast receiver that posts a randomly chosen workout reminder unless the walked preference is
 * set. It counts deliveries in the sendNotificationVal preference: the first two only raise the
 * counter, and from then on each broadcast calls postNotification, provided posting is permitted
 * and the notificationWorkout preference is on. postNotification picks texts by the running
 * package name, builds a notification that opens SecondActivity, and posts it under a fixed id, so
 * a newer reminder replaces the older one.
 */
package walking.workout.weightloss;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Random;

import running.workout.weightloss.R;

public class showNotification extends BroadcastReceiver {
    /**
     * Set on each onReceive from the private prefs.xml file; it is the only state the receiver
     * keeps.
     */
    public SharedPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        prefs = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        // Read once for the increment below; the branch test reads the same key again.
        int i = prefs.getInt("sendNotificationVal", 0);
        // A true walked preference silences the receiver entirely, and the counter is left as it
        // is.
        if (prefs.getBoolean("walked", false)) {

        } else if (prefs.getInt("sendNotificationVal", 0) >= 2) {
            // Reached once the counter is 2 or more; it is never raised past 2 here, so every
            // later broadcast reaches this branch.
            try {
                // the runtime permission exists only from Android 13 on
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
                        && prefs.getBoolean("notificationWorkout", true)) {
                    // notificationWorkout defaults to true, so reminders are on until that
                    // preference is turned off; a refused permission skips the post silently.
                    postNotification(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Counter example: values 0 and 1 become 1 and 2, so the third broadcast that finds
            // walked false posts the first reminder.
            prefs.edit().putInt("sendNotificationVal", i + 1).apply();
        }
    }

    /**
     * Failures anywhere in building or posting are printed and dropped, so no reminder appears and
     * the caller is not told.
     */
    public final void postNotification(Context context) {
        try {

            // titles and subtext are filled as parallel lists, entry n of one pairing with entry n
            // of the other.
            ArrayList<String> titles = new ArrayList<String>();
            ArrayList<String> subtext = new ArrayList<String>();
            Random random = new Random();
            int randomInt = random.nextInt(4);
            int randomInt2 = random.nextInt(4);
            // The walking package gets 13 pairs, some with fixed symbol suffixes; adding a title
            // needs a matching subtext at the same index.
            if (context.getPackageName().equals("walking.workout.weightloss")) {
                titles.add(0, context.getString(R.string.one_notification_title_walking) + " \uD83E\uDD2F");
                titles.add(1, context.getString(R.string.two_notification_title_walking) + " \uD83D\uDC4A\uD83C\uDFFD");
                titles.add(2, context.getString(R.string.three_notification_title_walking) + " \u2665");
                titles.add(3, context.getString(R.string.four_notification_title_walking) + " \u270C\uD83C\uDFFD");
                titles.add(4, context.getString(R.string.five_notification_title_walking) + " \uD83C\uDF3F");
                titles.add(5, context.getString(R.string.six_notification_title_walking));
                titles.add(6, context.getString(R.string.seven_notification_title_walking));
                titles.add(7, context.getString(R.string.eight_notification_title_walking));
                titles.add(8, context.getString(R.string.nine_notification_title_walking));
                titles.add(9, context.getString(R.string.ten_notification_title_walking) + " \uD83E\uDD45");
                titles.add(10, context.getString(R.string.eleven_notification_title_walking) + " \uD83E\uDDDE\u200D\u2642");
                titles.add(11, context.getString(R.string.twelve_notification_title_walking) + " \uD83D\uDE47\uD83C\uDFFB\u200D\u2640\uD83E\uDD26\uD83C\uDFFD\u200D\u2640\uD83D\uDE47\uD83C\uDFFC\u200D\u2642\u2642");
                titles.add(12, context.getString(R.string.thirteen_notification_title_walking) + " \uD83D\uDC4D\uD83C\uDFFD\u2642");

                subtext.add(0, context.getString(R.string.one_notification_subtext_walking) + " \uD83D\uDE03");
                subtext.add(1, context.getString(R.string.two_notification_subtext_walking) + " \uD83C\uDFC3\uD83C\uDFFD\u200D\u2640\uD83C\uDFC3\uD83C\uDFFD\u200D");
                subtext.add(2, context.getString(R.string.three_notification_subtext_walking) + " \uD83D\uDEB6\uD83C\uDFFB\u200D\u2642\uD83D\uDEB6\uD83C\uDFFC\u200D");
                subtext.add(3, context.getString(R.string.four_notification_subtext_walking) + " \uD83C\uDF7D");
                subtext.add(4, context.getString(R.string.five_notification_subtext_walking) + " \uD83C\uDF89\uD83C\uDF8A");
                subtext.add(5, context.getString(R.string.six_notification_subtext_walking) + " \uD83D\uDC5F");
                subtext.add(6, context.getString(R.string.seven_notification_subtext_walking));
                subtext.add(7, context.getString(R.string.eight_notification_subtext_walking));
                subtext.add(8, context.getString(R.string.nine_notification_subtext_walking));
                subtext.add(9, context.getString(R.string.ten_notification_subtext_walking));
                subtext.add(10, context.getString(R.string.eleven_notification_subtext_walking) + "\uD83E\uDD7E");
                subtext.add(11, context.getString(R.string.twelve_notification_subtext_walking) + " \uD83D\uDC86\uD83C\uDFFC\u200D\u2640\uD83D\uDC81\uD83C\uDFFD\u200D");
                subtext.add(12, context.getString(R.string.thirteen_notification_subtext_walking) + " \uD83C\uDF33");

            } else if (context.getPackageName().equals("running.workout.weightloss")) {


                // The running package gets 11 pairs, with suffixes on most subtexts and none on
                // the titles.
                titles.add(0, context.getString(R.string.one_notification_title_running));
                titles.add(1, context.getString(R.string.two_notification_title_running));
                titles.add(2, context.getString(R.string.three_notification_title_running));
                titles.add(3, context.getString(R.string.four_notification_title_running));
                titles.add(4, context.getString(R.string.five_notification_title_running));
                titles.add(5, context.getString(R.string.six_notification_title_running));
                titles.add(6, context.getString(R.string.seven_notification_title_running));
                titles.add(7, context.getString(R.string.eight_notification_title_running));
                titles.add(8, context.getString(R.string.nine_notification_title_running));
                titles.add(9, context.getString(R.string.ten_notification_title_running));
                titles.add(10, context.getString(R.string.eleven_notification_title_running));

                subtext.add(0, context.getString(R.string.one_notification_subtext_running) + "\u23F0");
                subtext.add(1, context.getString(R.string.two_notification_subtext_running) + " \uD83C\uDFC3\uD83C\uDFFD\u200D\u2642\uFE0F");
                subtext.add(2, context.getString(R.string.three_notification_subtext_running) + " \uD83E\uDD29");
                subtext.add(3, context.getString(R.string.four_notification_subtext_running) + " \uD83D\uDC81\uD83C\uDFFD\u200D\u2640\uFE0F");
                subtext.add(4, context.getString(R.string.five_notification_subtext_running) + " \uD83D\uDC81\uD83C\uDFFD\u200D\u2640\uFE0F");
                subtext.add(5, context.getString(R.string.six_notification_subtext_running) + " \uD83D\uDC86\uD83C\uDFFC\u200D\u2640\uFE0F ");
                subtext.add(6, context.getString(R.string.seven_notification_subtext_running) + " \uD83D\uDC83\uD83C\uDFFD ");
                subtext.add(7, context.getString(R.string.eight_notification_subtext_running) + " \uD83D\uDE03");
                subtext.add(8, context.getString(R.string.nine_notification_subtext_running) + " \uD83D\uDE2C\uD83E\uDD19\uD83C\uDFFC ");
                subtext.add(9, context.getString(R.string.ten_notification_subtext_running) + " \uD83D\uDC4F\uD83C\uDFFD\uD83D\uDE4C\uD83C\uDFFD");
                subtext.add(10, context.getString(R.string.eleven_notification_subtext_running));


            } else {
                // Any other package name falls back to 4 generic pairs, the only set where symbols
                // also lead some strings.
                titles.add(0, context.getString(R.string.notification_title_one));
                titles.add(1, context.getString(R.string.start_walking_for_weight_loss_today));
                titles.add(2, context.getString(R.string.notification_title_three));
                titles.add(3, "\uD83D\uDEB6\u200D" + context.getString(R.string.notification_title_two));
                subtext.add(0, context.getString(R.string.notification_subtext_one) + " \uD83D\uDCAA");
                subtext.add(1, context.getString(R.string.notification_subtext_two) + " \uD83D\uDC4C");
                subtext.add(2, "\uD83D\uDD25 " + context.getString(R.string.notification_subtext_three));
                subtext.add(3, context.getString(R.string.notification_subtext_four));

            }

            Random r = new Random();
            // One index serves both lists, bounded by the title count: for the walking set
            // nextInt(13) yields 0 to 12, which subtext.get can use only because both lists have
            // equal length.
            int i = r.nextInt(titles.size());
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // A tap opens SecondActivity with fromNotification set to true; CLEAR_TOP with
            // SINGLE_TOP delivers it to an existing instance in the task instead of stacking a new
            // one.
            final Intent intent = new Intent(context, SecondActivity.class);
            intent.putExtra("fromNotification", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The fixed request code 100 makes every notification reuse the same PendingIntent;
            // FLAG_UPDATE_CURRENT gives it this notification's extras.
            // FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android 8.0 on; creating channel 101 again on each post is
            // allowed, since re-creating an existing channel id leaves the user's settings for it
            // in place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("101", "Notification", NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The builder must name the same channel id created above, otherwise Android 8.0 and
            // later drop the notification.
            NotificationCompat.Builder b = new NotificationCompat.Builder(context, "101");
            b.setSmallIcon(R.mipmap.ic_notification);
            b.setContentTitle(titles.get(i));
            b.setContentText(subtext.get(i));
            // Big-text style shows the whole subtext when the notification is expanded, where the
            // content line alone would be cut to one line.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(subtext.get(i));
            b.setStyle(bigTextStyle);
            // Auto-cancel removes the notification from the shade once it is tapped.
            b.setAutoCancel(true);
            // The default notification sound applies only below Android 8.0; from then on the
            // channel's settings decide the sound.
            b.setSound(defaultSoundUri);
            b.setContentIntent(pendingIntent);
            b.setWhen(System.currentTimeMillis());
            // Priority only applies below Android 8.0; on later versions the channel's high
            // importance plays that role.
            b.setPriority(NotificationCompat.PRIORITY_MAX);
            Notification notification = b.build();
            // The fixed id 1 means each new reminder replaces the one still showing rather than
            // adding another.
            notificationManager.notify(1, notification);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
