package com.lanbevan.utils.notification;

/**
 * What every expanded style has: its title and, when enabled, its summary line.
 */
public abstract class Style {

    public CharSequence bigContentTitle;
    /**
     * When false, summaryText is ignored and no summary line is set.
     */
    public boolean summaryTextEnabled;
    public CharSequence summaryText;
}
