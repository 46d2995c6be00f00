// Stand-in for the YouMe voice engine's callback interface.
package com.youme.voiceengine;

public interface YouMeCallBackInterface {
    void onEvent(int eventType, int iErrorCode, String roomid, Object param);

    void onMemberChange(String channel, MemberChange[] members, boolean bUpdate);

    void onBroadcast(int broadcast, String param1, String param2, String param3, String param4);

    void onRequestRestAPI(int requestID, int bSuccess, String strCmdType, String strQuery);
}
