package app.plans;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import running.workout.weightloss.R;

import walking.workout.weightloss.MyFirebaseMessagingService;

/**
 * Posts the push notification on channel "1074" with id 1. Each post replaces the previous
 * notification rather than stacking.
 */
public class NotificationTarget extends j3.c_2 {
    public final MyFirebaseMessagingService service;
    public final String title;
    public final String text;
    public final PendingIntent contentIntent;
    public final NotificationManager notificationManager;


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
    public void b(Drawable drawable) {
        b0.q_2 builder = new b0.q_2(service, "1074"); //channel id
        builder.e(title);
        builder.d(text);
        builder.s.icon = R.mipmap.ic_notification;
        builder.c(true);
        builder.g = contentIntent;
        notificationManager.notify(1 /* notification id*/, builder.a());
    }

    /**
     * The resource is cast to Bitmap, so any other type throws ClassCastException. The bitmap is
     * shown through the style set below.
     */
    @Override
    public void d(Object resource, k3.b_2 transition) {
        Bitmap bitmap = (Bitmap) resource;
        b0.q_2 builder = new b0.q_2(service, "1074"); //channel id
        builder.e(title);
        builder.d(text);
        builder.s.icon = R.mipmap.ic_notification;
        b0.o_2 style = new b0.o_2();
        style.e(bitmap);
        builder.h(style);
        builder.c(true);
        builder.g = contentIntent;
        notificationManager.notify(1 /*notification id*/, builder.a());
    }


    @Override
    public void i(Drawable drawable) {
        // do nothing
    }
}
