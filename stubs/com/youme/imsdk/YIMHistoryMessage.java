// Stand-in for the YouMe chat SDK's YIMHistoryMessage, which the bridge only passes on.
package com.youme.imsdk;

public class YIMHistoryMessage {
}
