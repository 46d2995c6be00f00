// Stand-in for the YouMe chat SDK's new-message notice, which the bridge only passes on.
package com.youme.imsdk.internal;

public class NewMessageNotifyObj {
}
