package com.zentero.qcoinpay.common;

/**
 * The pay server's addresses, on the base that the system property "qcoinpay.base_url" names (by
 * default a placeholder host), read when this class loads.
 */
public class ApiUrls {
    /**
     * The base must end in a slash, because the paths below are appended without one.
     */
    public static final String BASE_URL = System.getProperty("qcoinpay.base_url", "https://qcoinpay.example/");
    public static final String QCOIN_PAY_URL = BASE_URL + "pay/qcoin";
    public static final String RESET_PWD_URL = BASE_URL + "paypwd/reset";
    public static final String RESET_PWD_BY_ANSWER_URL = BASE_URL + "paypwd/reset_by_answer";
}
