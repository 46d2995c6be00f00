package com.lanbevan.utils.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * The fields of one notification. The base notification carries what the builder has no field
 * for: the small icon, time, sound, vibration, lights, flags, defaults and delete intent.
 */
public class NotificationBuilder {

    public Context context;
    /**
     * Filled by the caller before build; its fields are read, not replaced.
     */
    public Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence contentInfo;
    public RemoteViews tickerView;
    public int number;
    public PendingIntent contentIntent;
    public PendingIntent fullScreenIntent;
    public Bitmap largeIcon;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;
    public boolean useChronometer;
    public int priority;
    public CharSequence subText;
    public ArrayList<NotificationAction> actions = new ArrayList<NotificationAction>();
    public Style style;

    /**
     * The context is kept for the platform builder, which needs it.
     */
    public NotificationBuilder(Context context) {
        this.context = context;
    }

    /**
     * Each call runs a new DefaultNotificationImpl over the current fields, so the builder can be
     * changed and built again. With style null the result has no template.
     */
    public Notification build() {
        return new DefaultNotificationImpl().build(this);
    }
}
