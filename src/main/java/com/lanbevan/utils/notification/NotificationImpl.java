package com.lanbevan.utils.notification;

import android.app.Notification;

/**
 * Turns a NotificationBuilder into an android Notification.
 */
interface NotificationImpl {

	/**
	 * Called with the builder itself, once for each NotificationBuilder.build.
	 */
	Notification build(NotificationBuilder builder);
}
