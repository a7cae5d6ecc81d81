/*
 * Posts hydration reminders from a job that keeps the chain going by scheduling its next run each
 * time it starts. onCreate loads prefs.xml into waterpref before the system calls onStartJob,
 * which reads it. Each run first reschedules job 109 after 90 or 180 minutes, depending on the
 * interval flags. Then, only from 07:00 to 20:59, it posts a random greeting and message on a
 * sounding or silent channel, if reminders are on and notification permission is held where
 * required. All work finishes inside onStartJob, which reports it done by returning false.
 */
package walking.workout.weightloss.water_tracking;

import android.content.pm.PackageManager;
import android.Manifest;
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
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import running.workout.weightloss.R;

public class WaterJobSchedulerService extends JobService {


    /**
     * Set in onCreate, which runs before the system delivers onStartJob.
     */
    public SharedPreferences waterpref;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {

        boolean isBetween = false;
        int timeInHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        try {
            // Rescheduling happens on every run, so the chain continues only while an interval
            // flag is set; with both flags off, no next job is queued.
            JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
            ComponentName componentName = new ComponentName(this, WaterJobSchedulerService.class);

            // 90 * 60 * 1000 = 5,400,000 ms. This is a minimum latency, so the run can come later,
            // for example while waiting for an unmetered network.
            if (waterpref.getBoolean("everyNinetyMin", true)) {
                JobInfo.Builder builder = new JobInfo.Builder(109, componentName)
                        .setMinimumLatency(90 * 60 * 1000)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                        .setPersisted(true);

                jobScheduler.schedule(builder.build());
            }

            // The same job id 109 is reused, so when both flags are true this schedule replaces
            // the 90-minute one and 180 minutes (10,800,000 ms) applies.
            if (waterpref.getBoolean("everyThreeHour", false)) {
                JobInfo.Builder builder = new JobInfo.Builder(109, componentName)
                        .setMinimumLatency(180 * 60 * 1000)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                        .setPersisted(true);

                jobScheduler.schedule(builder.build());
            }

            Log.d("jobshedulevent", "when sending");
        } catch (Exception e){
            // A failed reschedule is only logged, and this run's reminder still goes out.
            Log.d("jobshedulevent", "error : "+e.getMessage());
        }

        // HOUR_OF_DAY 7 through 20 inclusive covers 07:00 to 20:59 local time; outside that window
        // a run only reschedules.
        if (timeInHour >= 7 && timeInHour <= 20) {
            isBetween = true;
            if (waterpref.getBoolean("WaterNotification", true)) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // The greeting and message indices are drawn separately from 0 to 3, so
                        // any greeting can pair with any message.
                        int randomInt = new Random().nextInt(4);

                        int silentRandNoti = new Random().nextInt(4);

                        ArrayList<String> greetings = new ArrayList<>();
                        ArrayList<String> messages = new ArrayList<>();
                        greetings.add(0, "HYDRATION ALERT!\uD83D\uDEA8");
                        greetings.add(1, "Ding-dong!\uD83D\uDD14");
                        greetings.add(2, "Hit your hydration goal yet?\uD83D\uDCAA \uD83D\uDE00");
                        greetings.add(3, "More fluids, more happiness.\uD83C\uDF3B");
                        messages.add(0, "It's time to hydrate.\uD83D\uDCA7");
                        messages.add(1, "You must be pretty thirsty now.\uD83D\uDE0B");
                        messages.add(2, "Keep up your water intake.\uD83D\uDCA7");
                        messages.add(3, "Get your juices flowing!\uD83D\uDCA6 \uD83D\uDE0F");

                        Uri alarmSound = RingtoneManager
                                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                        // A tap opens WaterTracking; CLEAR_TOP with SINGLE_TOP brings an existing
                        // instance forward instead of stacking a new one.
                        Intent notificationIntent = new Intent(this, WaterTracking.class);
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, 100, notificationIntent,
                                PendingIntent.FLAG_IMMUTABLE);
                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // From API 26 both channels are created on each run. The silent channel
                        // has its sound cleared at channel level, and on those versions the
                        // channel's sound setting takes precedence over the builder's.
                        if (Build.VERSION.SDK_INT >= 26) {
                            String channelId = "104";
                            NotificationChannel channel = new NotificationChannel(
                                    channelId,
                                    "Notification",
                                    NotificationManager.IMPORTANCE_HIGH);
                            manager.createNotificationChannel(channel);
                            NotificationChannel silentChannel = new NotificationChannel(
                                    "104_silent",
                                    "Silent notification",
                                    NotificationManager.IMPORTANCE_HIGH);
                            silentChannel.setSound(null, null);
                            manager.createNotificationChannel(silentChannel);
                        }
                        // The silent branch leaves out setDefaults and setSound and posts on the
                        // soundless channel; it is otherwise identical to the other branch.
                        if (waterpref.getBoolean("WaterNotificationSilent", false)) {
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "104_silent");
                            builder.setSmallIcon(R.mipmap.ic_notification);
                            builder.setContentTitle(greetings.get(randomInt));
                            builder.setContentText(messages.get(silentRandNoti));
                            builder.setAutoCancel(true);
                            builder.setContentIntent(pendingNotificationIntent);
                            builder.setWhen(System.currentTimeMillis());
                            builder.setPriority(2);

                            // Id 1 means each reminder replaces the previous one still showing,
                            // and also the one-time offer notification, which posts under the same
                            // id.
                            manager.notify(1, builder.build());
                        } else {
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "104");
                            builder.setSmallIcon(R.mipmap.ic_notification);
                            builder.setContentTitle(greetings.get(randomInt));
                            builder.setContentText(messages.get(silentRandNoti));
                            builder.setAutoCancel(true);
                            // DEFAULT_ALL and the explicit sound take effect below API 26; from
                            // API 26 the "104" channel decides sound and vibration.
                            builder.setDefaults(Notification.DEFAULT_ALL);
                            builder.setSound(alarmSound);
                            builder.setContentIntent(pendingNotificationIntent);
                            builder.setWhen(System.currentTimeMillis());
                            builder.setPriority(2);
                            manager.notify(1, builder.build());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Log.d("thetimeis", isBetween ? "between " + timeInHour : "not between");
        Log.d("calendartime", "from the class ");
        // false tells JobScheduler that all work is done, since everything above runs
        // synchronously.
        return false;
    }

    /**
     * Returning false tells JobScheduler not to retry a stopped run; a next run exists only if
     * onStartJob has already scheduled it.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.d("calendartime", "from the class after job " + jobParameters.getJobId());

        return false;
    }

    @Override
    public void onCreate() {
        // Runs once per service instance, before any onStartJob, so waterpref is ready when the
        // job starts.
        waterpref = getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
        Log.d("calendartime", "from the class oncreate");
        super.onCreate();
    }
}
