// Stand-in for the YouMe chat SDK's notice of the end of a playback.
package com.youme.imsdk.internal;

public class OnPlayCompleteNotify {
    public final String path;

    public OnPlayCompleteNotify(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return path;
    }
}
