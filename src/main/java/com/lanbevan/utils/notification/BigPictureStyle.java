/*
 * Holds the bitmap that the expanded picture layout shows.
 */
package com.lanbevan.utils.notification;

import android.graphics.Bitmap;

public class BigPictureStyle extends Style {

    public Bitmap bigPicture;
}
