/*
 * Time limits for requests: 15 seconds to connect, 30 to read.
 */
package com.zentero.qcoinpay;

public class QcoinPayConfig {
    /** Milliseconds. */
    public static final int CONNECT_TIMEOUT = 15000;
    /** Milliseconds. */
    public static final int READ_TIMEOUT = 30000;
}
