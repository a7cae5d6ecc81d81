/*
 * Glide delivers a downloaded image to this target, which turns it into a notification. A ready
 * bitmap yields a big-picture notification, and a failed load yields a plain one with the same
 * title, text and tap intent, so the message is posted in either case. Both paths use channel
 * "1074" and notification id 1, so each post replaces any notification already shown under that
 * id. All the data needed is captured in the constructor, because the callbacks receive only the
 * image.
 */
package app.plans;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import running.workout.weightloss.R;

import walking.workout.weightloss.MyFirebaseMessagingService;

public class NotificationTarget extends CustomTarget<Bitmap> {
    public final MyFirebaseMessagingService service;
    public final String title;
    public final String text;
    public final PendingIntent contentIntent;
    public final NotificationManager notificationManager;


    /**
     * Stores everything the callbacks need; Glide later calls them with only a bitmap or drawable.
     */
    public NotificationTarget(MyFirebaseMessagingService service, String title, String text
            , PendingIntent contentIntent,
                       NotificationManager notificationManager
    ) {
        super();
        this.service = service;
        this.title = title;
        this.text = text;
        this.contentIntent = contentIntent;
        this.notificationManager = notificationManager;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        // This is the fallback when the image cannot be loaded: the same content and tap
        // behaviour, without the big-picture style.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "1074"); //channel id
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(R.mipmap.ic_notification);
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        // Id 1 is shared with onResourceReady, so a later notification from either path replaces
        // this one instead of stacking.
        notificationManager.notify(1 /* notification id*/, builder.build());
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap bitmap = (Bitmap) resource;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "1074"); //channel id
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(R.mipmap.ic_notification);
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        // The downloaded bitmap is shown when the notification is expanded; collapsed, only the
        // title and text appear.
        style.bigPicture(bitmap);
        builder.setStyle(style);
        // Auto-cancel removes the notification once the user taps it and contentIntent fires.
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        notificationManager.notify(1 /*notification id*/, builder.build());
    }


    /**
     * There is nothing to release, because the bitmap is passed straight into the notification and
     * no field keeps it.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
        // do nothing
    }
}
