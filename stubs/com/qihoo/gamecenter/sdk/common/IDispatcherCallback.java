// Stand-in for the 360 game SDK's callback for the result of one of its screens.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
