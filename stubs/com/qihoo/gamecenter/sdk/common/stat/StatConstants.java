// Stand-in for the 360 game SDK's statistic names.
package com.qihoo.gamecenter.sdk.common.stat;

public class StatConstants {
    public static final String FLOAT_ICON_KEY = "360sdk_float_icon";
}
