/*
 * A JobService that keeps itself running as a reminder timer. Each run of onStartJob advances
 * walkedCount through 0–3 in prefs.xml and schedules the next run with scheduleJob. The first
 * three steps may post a reminder through showNotification, and the fourth step clears walked
 * instead. Services share state only through SharedPreferences: walked blocks reminders while
 * true, and both this class and ChangeWalkingSharedPreference clear it. showNotification picks one
 * paired title and subtext at random, from a set chosen by the stored application_id, and posts it
 * on channel 101.
 */
package walking.workout.weightloss;

import static app.plans.ResourceTextAppender.appendString;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Random;

import logging.ErrorLogger;

import preferences.BoolPrefsEditor;

import running.workout.weightloss.R;

public class JobSchedulerService extends JobService {
    /**
     * Null until onCreate; every method here reads it, so none may run before onCreate.
     */
    public SharedPreferences prefs;

    /**
     * Builds both lists for the chosen app and indexes them with one random position, so a title
     * is always shown with the subtext at the same index.
     */
    public final void showNotification(Context context) {
        // Any stored value other than the walking package selects the four-entry workout set.
        String appId = prefs.getString("application_id", "walking.workout.weightloss");

        int position;
        // add(index, ...) requires index ≤ size, so entries must be added in order from 0, and
        // each list must end with as many entries as the random bound.
        ArrayList<String> notificationTitle = new ArrayList<>();
        ArrayList<String> notificationSubText = new ArrayList<>();
        if (appId.equals("walking.workout.weightloss")) {
            // nextInt(13) yields 0 to 12, one per entry below; adding or removing an entry means
            // changing this bound and both lists together.
            position = new Random().nextInt(13);
            notificationTitle.add(0, appendString(context, R.string.one_notification_title_walking, new StringBuilder(), " \uD83E\uDD2F"));
            notificationTitle.add(1, appendString(context, R.string.two_notification_title_walking, new StringBuilder(), " \uD83D\uDC4A\uD83C\uDFFD"));
            notificationTitle.add(2, appendString(context, R.string.three_notification_title_walking, new StringBuilder(), " \u2665"));
            notificationTitle.add(3, appendString(context, R.string.four_notification_title_walking, new StringBuilder(), " \u270C\uD83C\uDFFD"));
            notificationTitle.add(4, appendString(context, R.string.five_notification_title_walking, new StringBuilder(), " \uD83C\uDF3F"));
            notificationTitle.add(5, context.getString(R.string.six_notification_title_walking));
            notificationTitle.add(6, context.getString(R.string.seven_notification_title_walking));
            notificationTitle.add(7, context.getString(R.string.eight_notification_title_walking));
            notificationTitle.add(8, context.getString(R.string.nine_notification_title_walking));
            notificationTitle.add(9, appendString(context, R.string.ten_notification_title_walking, new StringBuilder(), " \uD83E\uDD45"));
            notificationTitle.add(10, appendString(context, R.string.eleven_notification_title_walking, new StringBuilder(), " \uD83E\uDDDE\u200D\u2642"));
            notificationTitle.add(11, appendString(context, R.string.twelve_notification_title_walking, new StringBuilder(), " \uD83D\uDE47\uD83C\uDFFB\u200D\u2640\uD83E\uDD26\uD83C\uDFFD\u200D\u2640\uD83D\uDE47\uD83C\uDFFC\u200D\u2642\u2642"));
            notificationTitle.add(12, appendString(context, R.string.thirteen_notification_title_walking, new StringBuilder(), " \uD83D\uDC4D\uD83C\uDFFD\u2642"));
            notificationSubText.add(0, appendString(context, R.string.one_notification_subtext_walking, new StringBuilder(), " \uD83D\uDE03"));
            notificationSubText.add(1, appendString(context, R.string.two_notification_subtext_walking, new StringBuilder(), " \uD83C\uDFC3\uD83C\uDFFD\u200D\u2640\uD83C\uDFC3\uD83C\uDFFD\u200D"));
            notificationSubText.add(2, appendString(context, R.string.three_notification_subtext_walking, new StringBuilder(), " \uD83D\uDEB6\uD83C\uDFFB\u200D\u2642\uD83D\uDEB6\uD83C\uDFFC\u200D"));
            notificationSubText.add(3, appendString(context, R.string.four_notification_subtext_walking, new StringBuilder(), " \uD83C\uDF7D"));
            notificationSubText.add(4, appendString(context, R.string.five_notification_subtext_walking, new StringBuilder(), " \uD83C\uDF89\uD83C\uDF8A"));
            notificationSubText.add(5, appendString(context, R.string.six_notification_subtext_walking, new StringBuilder(), " \uD83D\uDC5F"));
            notificationSubText.add(6, context.getString(R.string.seven_notification_subtext_walking));
            notificationSubText.add(7, context.getString(R.string.eight_notification_subtext_walking));
            notificationSubText.add(8, context.getString(R.string.nine_notification_subtext_walking));
            notificationSubText.add(9, context.getString(R.string.ten_notification_subtext_walking));
            notificationSubText.add(10, appendString(context, R.string.eleven_notification_subtext_walking, new StringBuilder(), "\uD83E\uDD7E"));
            notificationSubText.add(11, appendString(context, R.string.twelve_notification_subtext_walking, new StringBuilder(), " \uD83D\uDC86\uD83C\uDFFC\u200D\u2640\uD83D\uDC81\uD83C\uDFFD\u200D"));
            notificationSubText.add(12, appendString(context, R.string.thirteen_notification_subtext_walking, new StringBuilder(), " \uD83C\uDF33"));
        } else {
            // nextInt(4) yields 0 to 3, one per workout entry below.
            position = new Random().nextInt(4);
            notificationTitle.add(0, context.getString(R.string.notification_title_one));
            notificationTitle.add(1, context.getString(R.string.start_walking_for_weight_loss_today_workout));
            notificationTitle.add(2, context.getString(R.string.notification_title_three));
            notificationTitle.add(3, "\uD83D\uDEB6\u200D" + context.getString(R.string.notification_title_two_workout));
            notificationSubText.add(0, appendString(context, R.string.notification_subtext_one_workout, new StringBuilder(), " \uD83D\uDCAA"));
            notificationSubText.add(1, appendString(context, R.string.notification_subtext_two_workout, new StringBuilder(), " \uD83D\uDC4C"));
            notificationSubText.add(2, "\uD83D\uDD25 " + context.getString(R.string.notification_subtext_three_workout));
            notificationSubText.add(3, context.getString(R.string.notification_subtext_four));
        }

        NotificationManager notificationManager;
        Notification mNotification;
        PendingIntent pendingIntent;
        String channelId;
        String channelName;
        int importance;
        // The default notification sound; on Android O and later the channel's sound setting
        // applies instead.
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Tapping opens SecondActivity with fromwalking set to true.
        Intent notificationIntent = new Intent(context, SecondActivity.class);
        notificationIntent.putExtra("fromwalking", true);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 100 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each post; FLAG_IMMUTABLE stops the receiving side from filling in the intent.
        pendingIntent = PendingIntent.getActivity(context, 100,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        channelId = "101";
        channelName = "Notification";
        // IMPORTANCE_HIGH takes effect only when channel 101 is first created; creating an
        // existing channel again keeps the importance it already has.
        importance = NotificationManager.IMPORTANCE_HIGH;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Android O no channel is needed, and the builder's priority is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The literal 101 must match channelId above, or on Android O and later the notification
        // goes to a channel that was never created and is not shown.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "101");
        notificationBuilder.setSmallIcon(R.mipmap.ic_notification);
        notificationBuilder.setContentTitle(notificationTitle.get(position));
        notificationBuilder.setContentText(notificationSubText.get(position));
        // BigTextStyle shows the full subtext when expanded, since the single content-text line
        // may be cut off.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(notificationSubText.get(position));
        notificationBuilder.setStyle(bigTextStyle);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(alarmSound);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setWhen(System.currentTimeMillis());
        // 2 is NotificationCompat.PRIORITY_MAX, which matters only before Android O.
        notificationBuilder.setPriority(2);
        mNotification = notificationBuilder.build();
        // Posting under id 1 replaces any earlier notification from this app with id 1;
        // ForegroundService and MyFirebaseMessagingService use the same id.
        notificationManager.notify(1, mNotification);
    }

    @Override
    public void onCreate() {
        // prefs is loaded here because the system calls onCreate before onStartJob.
        prefs = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        Log.d("calendartime", "from the class oncreate");
        super.onCreate();

    }

    // walkedCount cycles 0 -> 1 -> 2 -> 3 -> 0; the last step clears the "walked" flag
    @Override
    public boolean onStartJob(JobParameters params) {
        // Logs the count before this run changes it.
        Log.d("walkingdata", new StringBuilder("count ").append(prefs.getInt("walkedCount", 0)).toString());
        // Only one branch runs per call, so a count written in one branch is not seen by a later
        // else-if in the same run.
        if (prefs.getInt("walkedCount", 0) == 0) {
            // The next count is written and the next run is scheduled before any notification, so
            // the chain continues even if posting the reminder throws.
            prefs.edit().putInt("walkedCount", 1).apply();
            scheduleJob();

            // A reminder is posted only when "walked" is false, the POST_NOTIFICATIONS check
            // returns PERMISSION_GRANTED (from Android 13), and "notificationWorkout" is true (it defaults to true).
            if (!prefs.getBoolean("walked", false)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, android.Manifest.permission
                                .POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    if (prefs.getBoolean("notificationWorkout", true)) {
                        showNotification(this);
                    }
                }
            }
        } else if (prefs.getInt("walkedCount", 0) == 1) {
            prefs.edit().putInt("walkedCount", 2).apply();
            scheduleJob();

            if (!prefs.getBoolean("walked", false)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, android.Manifest.permission
                                .POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    if (prefs.getBoolean("notificationWorkout", true)) {
                        showNotification(this);
                    }
                }
            }
        } else if (prefs.getInt("walkedCount", 0) == 2) {
            prefs.edit().putInt("walkedCount", 3).apply();
            scheduleJob();

            if (!prefs.getBoolean("walked", false)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, android.Manifest.permission
                                .POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    if (prefs.getBoolean("notificationWorkout", true)) {
                        showNotification(this);
                    }
                }
            }
        } else if (prefs.getInt("walkedCount", 0) == 3) {
            prefs.edit().putInt("walkedCount", 0).apply();
            scheduleJob();

            BoolPrefsEditor.put(prefs, "walked", false);
        }
        // Returning false tells JobScheduler that the work is already complete.
        return false;
    }

    /**
     * Returning false asks the system not to retry a stopped job, so the next run depends on the
     * job that scheduleJob has already queued.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.d("calendartime", new StringBuilder("from the class after job ").append(jobParameters.getJobId()).toString());
        return false;
    }

    // Runs this job again after six hours on an unmetered network
    public final void scheduleJob() {
        try {
            JobScheduler jobScheduler =
                    (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
            // The job targets this same service, so the runs form a chain in which each run
            // schedules the next.
            ComponentName componentName = new ComponentName(this, JobSchedulerService.class);
            JobInfo jobInfo;
            int jobId;
            // With the fixed id 107, each schedule call replaces any pending job with that id
            // instead of adding another one.
            jobId = 107;

            // 2 × 60 × 60 × 1000 × 3 = 21,600,000 ms, which fits in an int; the job may run later
            // than this, and it persists across reboots.
            jobInfo = new JobInfo.Builder(jobId, componentName)
                    .setMinimumLatency(2 * 60 * 60 * 1000 * 3)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                    .setPersisted(true)
                    .build();
            jobScheduler.schedule(jobInfo);
            Log.d("jobshedulevent", "before sending");
        } catch (Exception e) {
            ErrorLogger.log(e, new StringBuilder("error : "), "jobshedulevent");
        }
    }
}
