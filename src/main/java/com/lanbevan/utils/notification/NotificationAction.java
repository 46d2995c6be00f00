/*
 * Plain holder for one notification action's icon, title and intent, which DefaultNotificationImpl
 * reads field by field.
 */
package com.lanbevan.utils.notification;

import android.app.PendingIntent;

public class NotificationAction {

    public int icon;
    public CharSequence title;
    public PendingIntent intent;

    public NotificationAction() {}
}
