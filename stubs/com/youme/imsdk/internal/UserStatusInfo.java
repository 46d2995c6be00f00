// Stand-in for the YouMe chat SDK's user status notice.
package com.youme.imsdk.internal;

public class UserStatusInfo {
    public final String userID;

    public UserStatusInfo(String userID) {
        this.userID = userID;
    }
}
