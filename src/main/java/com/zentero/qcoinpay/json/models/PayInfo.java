package com.zentero.qcoinpay.json.models;

/**
 * The pay server's account info: amounts as decimal text, the discount flags as "Y" or "N".
 */
public class PayInfo {
    /**
     * Kept as the server's text; nothing here parses the amounts.
     */
    public String amount;
    public String balance;
    public String discountAvailable;
    public String discountEnabled;
    public String payType;
}
