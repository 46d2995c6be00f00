/*
 * The version text. It is a compile-time constant, so callers copy it in.
 */
package com.zentero.qcoinpay.utils;

public class VersionInfo {
    public static final String VERSION = "1.0.0";
}
