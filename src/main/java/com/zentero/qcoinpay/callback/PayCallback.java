package com.zentero.qcoinpay.callback;

/**
 * The pay screens' caller, handed on to the pay method list.
 */
public interface PayCallback {
}
