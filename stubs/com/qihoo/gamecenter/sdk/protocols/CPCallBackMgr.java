// Stand-in for the 360 game SDK's callback holder; the game gets the SDK's codes through it.
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
    public interface MatrixCallBack {
        void execute(Context context, int resultCode, String resultMessage);
    }
}
