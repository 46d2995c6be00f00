package com.lanbevan.utils.notification;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Lines shown one under another; the large icon replaces the notification's own only when
 * largeIconSet.
 */
public class InboxStyle extends Style {

    /**
     * Each entry becomes one line, in list order; an empty list adds no lines.
     */
    public ArrayList<CharSequence> texts = new ArrayList<CharSequence>();
    public Bitmap largeIcon;
    public boolean largeIconSet;
}
