// Stand-in for the YouMe voice engine's notice of a channel member joining or leaving.
package com.youme.voiceengine;

public class MemberChange {
    public String userID;
    public boolean isJoin;
}
