package com.zentero.qcoinpay.json.models;

/**
 * The order that the pay screens are opened for.
 */
public class OrderInfo {
}
