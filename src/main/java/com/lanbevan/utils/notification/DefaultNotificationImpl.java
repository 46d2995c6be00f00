/*
 * Turns the settings collected on a NotificationBuilder into an android Notification by copying
 * them into a NotificationCompatBuilder. The basic fields go in through the constructor. Each
 * action is then added in list order, at most one expanded style is applied, and the result of the
 * helper's build() is returned.
 */
package com.lanbevan.utils.notification;

import android.app.Notification;

class DefaultNotificationImpl implements NotificationImpl{

	@Override
	public Notification build(NotificationBuilder builder) {
		// All sixteen plain fields are passed by position, so their order here must match the
		// NotificationCompatBuilder constructor's parameter order.
		NotificationCompatBuilder b = new NotificationCompatBuilder(builder.context,
                builder.notification,
                builder.contentTitle,
                builder.contentText,
                builder.contentInfo,
                builder.tickerView,
                builder.number,
                builder.contentIntent,
                builder.fullScreenIntent,
                builder.largeIcon,
                builder.progressMax,
                builder.progress,
                builder.progressIndeterminate,
                builder.useChronometer,
                builder.priority,
                builder.subText);

        // Actions are added in the order of builder.actions, and the for-each loop needs that list
        // to be non-null.
        for (NotificationAction action : builder.actions) {
            b.addAction(action.icon,
                    action.title,
                    action.intent);
        }

        // Only the first matching style class is applied. A null style, or a style of any other
        // class, adds no expanded layout.
        if (builder.style != null) {
            if (builder.style instanceof BigTextStyle) {
                BigTextStyle style = (BigTextStyle) builder.style;
                b.addBigTextStyle(style.bigContentTitle,
                        style.summaryTextEnabled,
                        style.summaryText,
                        style.bigText);
            } else if (builder.style instanceof BigPictureStyle) {
                BigPictureStyle style = (BigPictureStyle) builder.style;
                b.addBigPictureStyle(style.bigContentTitle,
                        style.summaryTextEnabled,
                        style.summaryText,
                        style.bigPicture);

            } else if (builder.style instanceof InboxStyle) {
                InboxStyle style = (InboxStyle) builder.style;

                b.addInboxStyle(style.bigContentTitle,
                        style.summaryTextEnabled,
                        style.summaryText,
                        style.texts,
                        style.largeIcon,
                        style.largeIconSet);
            }
        }

        return b.build();
	}
	
}
