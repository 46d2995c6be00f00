/*
 * Turns the builder's values into a platform notification in three stages: the constructor sets
 * every plain field at once, then actions and at most one expanded style are attached, and build
 * produces the result. All of these calls share the single Notification.Builder, so addAction and
 * the add…Style methods must run before build to appear in the notification.
 */
package com.lanbevan.utils.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * Copies the builder's fields, and what the base notification carries, into an
 * android.app.Notification.Builder.
 */
class NotificationCompatBuilder {

    /**
     * Every call writes into this builder. The style objects created below attach themselves to it
     * as well.
     */
    private final Notification.Builder b;

    /**
     * The context constructor, stream-typed setSound and setPriority are deprecated on newer API
     * levels but still work, so the warnings are silenced.
     */
    @SuppressWarnings("deprecation")
    NotificationCompatBuilder(Context context, Notification n, CharSequence contentTitle,
            CharSequence contentText, CharSequence contentInfo, RemoteViews tickerView, int number,
            PendingIntent contentIntent, PendingIntent fullScreenIntent, Bitmap largeIcon,
            int progressMax, int progress, boolean progressIndeterminate, boolean useChronometer,
            int priority, CharSequence subText) {
        // Boolean settings are read as bits of n.flags. For example, flags = FLAG_AUTO_CANCEL
        // alone gives autoCancel true and ongoing, onlyAlertOnce and full-screen high priority
        // false. The ticker text comes from the base notification and the ticker view from the
        // builder.
        b = new Notification.Builder(context)
                .setWhen(n.when)
                .setSmallIcon(n.icon, n.iconLevel)
                .setContent(n.contentView)
                .setTicker(n.tickerText, tickerView)
                .setSound(n.sound, n.audioStreamType)
                .setVibrate(n.vibrate)
                .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(n.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setDeleteIntent(n.deleteIntent)
                .setFullScreenIntent(fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon)
                .setNumber(number)
                .setUsesChronometer(useChronometer)
                .setPriority(priority)
                .setProgress(progressMax, progress, progressIndeterminate);
    }

    /**
     * The icon/title/intent overload of addAction is deprecated, hence the annotation.
     */
    @SuppressWarnings("deprecation")
    void addAction(int icon, CharSequence title, PendingIntent intent) {
        // Actions appear in the order they are added.
        b.addAction(icon, title, intent);
    }

    /**
     * Like the other add…Style methods, this one leaves the previous style in effect until it
     * replaces it, so only the last style added survives.
     */
    void addBigTextStyle(CharSequence bigContentTitle, boolean summaryTextEnabled,
            CharSequence summaryText, CharSequence bigText) {
        // The Style(Builder) constructor registers the style on b, so no separate setStyle call is
        // needed.
        Notification.BigTextStyle style = new Notification.BigTextStyle(b)
                .setBigContentTitle(bigContentTitle)
                .bigText(bigText);
        // When the flag is off, no summary line is set, and the built notification then has no
        // summary extra at all.
        if (summaryTextEnabled) {
            style.setSummaryText(summaryText);
        }
    }

    /**
     * Follows the same title-and-summary pattern as the big text style.
     */
    void addBigPictureStyle(CharSequence bigContentTitle, boolean summaryTextEnabled,
            CharSequence summaryText, Bitmap bigPicture) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(b)
                .setBigContentTitle(bigContentTitle)
                .bigPicture(bigPicture);
        if (summaryTextEnabled) {
            style.setSummaryText(summaryText);
        }
    }

    /**
     * Unlike the other styles, this one can also change the builder's large icon.
     */
    void addInboxStyle(CharSequence bigContentTitle, boolean summaryTextEnabled,
            CharSequence summaryText, ArrayList<CharSequence> texts, Bitmap largeIcon,
            boolean largeIconSet) {
        Notification.InboxStyle style = new Notification.InboxStyle(b)
                .setBigContentTitle(bigContentTitle);
        if (summaryTextEnabled) {
            style.setSummaryText(summaryText);
        }
        // Lines are added in list order. An empty list adds no lines.
        for (CharSequence text : texts) {
            style.addLine(text);
        }
        // This overrides the large icon set in the constructor only when asked. Otherwise the
        // builder's own icon is kept.
        if (largeIconSet) {
            b.setLargeIcon(largeIcon);
        }
    }

    /**
     * Reads everything gathered so far, so call this last.
     */
    Notification build() {
        return b.build();
    }
}
