// Stand-in for the 360 game SDK's float menu entry.
package com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.model;

public class MenuItemConfig {
    public String title;
    public boolean visible;
}
