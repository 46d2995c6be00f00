// Stand-in for the 360 game SDK's statistic codes.
package com.qihoo.gamecenter.sdk.common.stat;

public class StatCodes {
    public static final String HTTP_ERROR = "http_error";
}
