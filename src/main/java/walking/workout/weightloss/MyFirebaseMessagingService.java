/*
 * Handles FCM messages by reading title, body, image and link from the data map and posting a
 * notification. The notification opens MainActivity with the link as the firebaseLink extra. On
 * Android 13 or later without notification permission, it only logs. A message with an image hands
 * posting to NotificationTarget once Glide has loaded the bitmap, and any other message is built
 * and posted directly.
 */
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

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import app.plans.NotificationTarget;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import running.workout.weightloss.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * New registration tokens are received but neither stored nor sent anywhere.
     */
    @Override
    public void onNewToken(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // link stays empty when the key is absent, so firebaseLink is then an empty string.
        String link = "";
        if (message.getData().containsKey("link")) {
            link = message.getData().get("link");
            // The other keys go through String.valueOf, so a missing key logs as the text null.
            Log.d("messageData",message.getData().get("link"));
            Log.d("messageData",String.valueOf(message.getData().get("title")));
            Log.d("messageData",String.valueOf(message.getData().get("body")));
            Log.d("messageData",String.valueOf(message.getData().get("image")));
        }

        // Below Android 13 no runtime permission exists for notifications, so this stays true.
        boolean hasNotificationPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED) {
            hasNotificationPermission = false;
        }
        if (hasNotificationPermission) {
            // Each field stays an empty string when its key is absent.
            String title = "";
            String body = "";
            String imageLink = "";
            if (message.getData().containsKey("title")) {
                title = message.getData().get("title");
            }
            if (message.getData().containsKey("body")) {
                body = message.getData().get("body");
            }
            if (message.getData().containsKey("image")) {
                imageLink = message.getData().get("image");
            }
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra("firebaseLink",link);
            // With request code 0 and FLAG_UPDATE_CURRENT, a new message overwrites the link in a
            // pending intent that still exists; FLAG_ONE_SHOT lets it be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "1074";
            // Channel 1074 is created on every message; creating a channel that already exists
            // leaves its importance unchanged.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        channelId,
                        "Workout Notification",
                        NotificationManager.IMPORTANCE_DEFAULT
                );
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // With an image link, this method posts nothing itself. Glide loads the image as a
            // Bitmap into NotificationTarget, which is given the title, body, intent and
            // manager.
            if (imageLink != null && !imageLink.equals("")) {
                NotificationTarget notificationTarget = new NotificationTarget(
                        this,
                        title,
                        body,
                        pendingIntent,
                        notificationManager
                );
                RequestManager requestManager = Glide.with(this);
                // asBitmap makes the decoded resource a Bitmap, which is the type the target is
                // declared for.
                RequestBuilder<Bitmap> requestBuilder = requestManager.asBitmap()
                        .load(imageLink);
                requestBuilder.into(notificationTarget);
            } else {
                // Without an image, the same channel, title, body and intent are used, with no
                // picture.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(body);
                notificationBuilder.setSmallIcon(R.mipmap.ic_notification);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setContentIntent(pendingIntent);
                Notification build = notificationBuilder.build();
                // Id 1 replaces any earlier message notification still showing.
                notificationManager.notify(1, build);
            }
        } else {
            // Without permission the message is dropped, and nothing is retried later.
            Log.d("messageData","no permission");
        }
    }
}
