/*
 * Holds the long text that the expanded text layout shows.
 */
package com.lanbevan.utils.notification;

public class BigTextStyle extends Style {

    public CharSequence bigText;
}
