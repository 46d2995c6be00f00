// Stand-in for the YouMe chat SDK's YIMExtraUserInfo, which the bridge only passes on.
package com.youme.imsdk;

public class YIMExtraUserInfo {
}
