package walking.workout.weightloss;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import b0.q_2;

import notification.BitmapNotificationTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.firebase.messaging.FirebaseMessagingService;

import m3.e_2;

import o9.x_2;

import running.workout.weightloss.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void d(String token) {
    }

    @Override
    public void onMessageReceived(x_2 message) {
        // link stays "" when the key is absent, and it is still put into the "firebaseLink" extra.
        String link = "";
        if (message.C0().containsKey("link")) {
            link = message.C0().get("link");
            Log.d("messageData",message.C0().get("link"));
            Log.d("messageData",String.valueOf(message.C0().get("title")));
            Log.d("messageData",String.valueOf(message.C0().get("body")));
            Log.d("messageData",String.valueOf(message.C0().get("image")));
        }

        boolean hasNotificationPermission = true;
        // Below Android 13 the permission is assumed. From 13 on, a denied POST_NOTIFICATIONS
        // means only a log line is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                c0.a_2.a(this, Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED) {
            hasNotificationPermission = false;
        }
        if (hasNotificationPermission) {
            String title = "";
            String body = "";
            String imageLink = "";
            // If "title", "body" or "image" is absent, the matching value stays "".
            if (message.C0().containsKey("title")) {
                title = message.C0().get("title");
            }
            if (message.C0().containsKey("body")) {
                body = message.C0().get("body");
            }
            if (message.C0().containsKey("image")) {
                imageLink = message.C0().get("image");
            }
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("firebaseLink",link);
            // FLAG_ONE_SHOT lets this pending intent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "1074";
            // The "1074" channel is created only on O and later. Both branches below post to it.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        channelId,
                        "Workout Notification",
                        NotificationManager.IMPORTANCE_DEFAULT
                );
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // With an image link, this method posts nothing itself. Glide loads the image as a
            // Bitmap into BitmapNotificationTarget, which is given the title, body, intent and
            // manager.
            if (imageLink != null && !imageLink.equals("")) {
                BitmapNotificationTarget notificationTarget = new BitmapNotificationTarget(
                        this,
                        title,
                        body,
                        pendingIntent,
                        notificationManager
                );
                RequestManager requestManager = Glide.with(this);
                // Bitmap.class makes the decoded resource a Bitmap, which is the type the target
                // is declared for.
                RequestBuilder requestBuilder = new RequestBuilder<>(requestManager.b, requestManager, Bitmap.class, requestManager.r)
                        .apply(RequestManager.A).load(imageLink);
                requestBuilder.into(notificationTarget, null, requestBuilder, e_2.a);
            } else {
                q_2 notificationBuilder = new q_2(this, channelId);
                notificationBuilder.e(title);
                notificationBuilder.d(body);
                notificationBuilder.s.icon = R.mipmap.ic_notification;
                notificationBuilder.c(true);
                notificationBuilder.g = pendingIntent;
                Notification build = notificationBuilder.a();
                // Id 1 is shared with JobSchedulerService and ForegroundService, so this
                // notification replaces whichever one was posted last with that id.
                notificationManager.notify(1, build);
            }
        } else {
            Log.d("messageData","no permission");
        }
    }
}
