// Stand-in for the YouMe chat SDK's YIMForbiddenSpeakInfo, which the bridge only passes on.
package com.youme.imsdk;

public class YIMForbiddenSpeakInfo {
}
