/*
 * Each key stores its own display text, so get simply returns that field and needs no lookup
 * table.
 */
package com.zentero.qcoinpay.common;

/**
 * The pay screens' texts.
 */
public class Strings {

    public enum StringKey {
        version_start("版本：");

        final String text;

        StringKey(String text) {
            this.text = text;
        }
    }

    public static String get(StringKey key) {
        return key.text;
    }
}
