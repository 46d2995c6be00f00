/*
 * Keeps the last GameRoleInfo passed to setGameRoleInfo and serves its fields with fallbacks, for
 * example to the pay request. Each getter logs and returns a fallback when no info was set or the
 * field is null or empty. The numeric getters parse the text and return 0 when parsing fails. Role
 * id, role name and server name also remember their last non-empty value, so a later empty field
 * returns that remembered value instead of the initial default.
 */
package com.quicksdk.apiadapter.qh;

import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

public class CheckGameRoleInfo {	
	/**
	 * Copied once when this class initializes, so it keeps whatever ActivityAdapter.logTag held at
	 * that moment.
	 */
	private static String logTag = ActivityAdapter.logTag;
    
    /**
     * Shared static state that setGameRoleInfo replaces. A null argument is accepted and sends
     * every getter to its no-info fallback.
     */
    private static GameRoleInfo gameRoleInfo = null;
    
    /**
     * Updated by getGameRoleID on each non-empty read and returned when a later read finds the id
     * empty.
     */
    private static String roleId = "0";
    
    private static String roleName = "无";
    
    private static String serverName = "无";
    
    /**
     * Returned by getServerID for unset info or an empty field. Nothing in this class assigns it,
     * so it stays 0.
     */
    private static int  serverId = 0;
    
    
    public static void  setGameRoleInfo(GameRoleInfo gameRole){
    	Log.d(logTag,"CheckGameRoleInfo setGameRoleInfo");
    	gameRoleInfo = gameRole;
    }

	public static String getGameRoleID() {
		// With no info set, the literal "gameRoleId" is returned rather than the cached roleId.
		// With info set but an empty id, the cached roleId is returned, which is "0" until a
		// non-empty id has been seen.
		String result = roleId;
		if(gameRoleInfo == null){
			Log.d(logTag,"getGameRoleID but not call setGameRoleInfo error");
			result = "gameRoleId";
		}else{
			String gameRoleID = gameRoleInfo.getGameRoleID();
			if(gameRoleID == null || "".equals(gameRoleID)){
				Log.d(logTag,"gameRoleID is empty");
			}else{
				result = gameRoleID;
				roleId = result;
			}
		}
		return result;
	}

	public static String getGameRoleName() {
		// Starts from the cached name, so the initial default is returned only until a non-empty
		// name has been read once.
		String result = roleName;
		if(gameRoleInfo == null){
			Log.d(logTag,"getGameRoleName but not call setGameRoleInfo error");
		}else{
			String gameRoleName = gameRoleInfo.getGameRoleName();
			if(gameRoleName == null || "".equals(gameRoleName)){
				Log.d(logTag,"gameRoleName is empty");
			}else{
				result = gameRoleName;
				roleName = result;
			}
		}
		return result;
	}

	public static int getGameRoleLevel() {
		int result = 0;
		if(gameRoleInfo == null){
			Log.d(logTag,"getGameRoleLevel but not call setGameRoleInfo error");
		}else{
			String gameRoleLevel = gameRoleInfo.getGameRoleLevel();
			if(gameRoleLevel == null || "".equals(gameRoleLevel)){
				Log.d(logTag,"gameRoleLevel is empty");
			}else{
				try{
				// Integer.parseInt accepts only an optional sign and decimal digits. "12" gives
				// 12, while "12.0", " 12" or "Lv12" throw, are swallowed by the catch, and leave
				// the result at 0.
				result = Integer.parseInt(gameRoleLevel);
				}catch(Exception e){
				}
			}
		}
		return result;
	}

	public static int getServerID() {
		// The parsed value is returned but never written back to serverId. For example, "1001"
		// gives 1001 once, and a later empty field gives 0 again.
		int result = serverId;
		if(gameRoleInfo == null){
			Log.d(logTag,"getServerID but not call setGameRoleInfo error");
		}else{
			String serverID = gameRoleInfo.getServerID();
			if(serverID == null || "".equals(serverID)){
				Log.d(logTag,"serverID is empty");
			}else{
				try{
				result = Integer.parseInt(serverID);
				}catch(Exception e){
				}
			}
		}
		return result;
	}

	public static String getServerName() {
		String result = serverName;
		if(gameRoleInfo == null){
			Log.d(logTag,"getServerName but not call setGameRoleInfo error");
		}else{
			String gameServerName = gameRoleInfo.getServerName();
			if(gameServerName == null || "".equals(gameServerName)){
				Log.d(logTag,"serverName is empty");
			}else{
				result = gameServerName;
				serverName = result;
			}
		}
		return result;
	}

	public static int getVipLevel() {
		int result = 0;
		if(gameRoleInfo == null){
			Log.d(logTag,"getVipLevel but not call setGameRoleInfo error");
		}else{
			String vipLevel = gameRoleInfo.getVipLevel();
			if(vipLevel == null || "".equals(vipLevel)){
				Log.d(logTag,"vipLevel is empty");
			}else{
				try{
				result = Integer.parseInt(vipLevel);
				}catch(Exception e){
				}
			}
		}
		return result;
	}

	public static String getGameRoleGender() {
		// The gender, power, party, profession and friend-list getters keep no cache, so every
		// empty read falls back to the fixed default.
		String result = "无";
		if(gameRoleInfo == null){
			Log.d(logTag,"getGameRoleGender but not call setGameRoleInfo error");
		}else{
			String gameRoleGender = gameRoleInfo.getGameRoleGender();
			if(gameRoleGender == null || "".equals(gameRoleGender)){
				Log.d(logTag,"getGameRoleGender is empty");
			}else{
				result = gameRoleGender;
			}
		}
		return result;
	}

	public static String getGameRolePower() {
		// This default text differs from the "无" that the other text getters return.
		String result = "无帮派";
		if(gameRoleInfo == null){
			Log.d(logTag,"getGameRolePower but not call setGameRoleInfo error");
		}else{
			String gameRolePower = gameRoleInfo.getGameRolePower();
			if(gameRolePower == null || "".equals(gameRolePower)){
				Log.d(logTag,"getGameRolePower is empty");
			}else{
				result = gameRolePower;
			}
		}
		return result;
	}

	public static String getPartyName() {
		String result = "无";
		if(gameRoleInfo == null){
			Log.d(logTag,"getPartyName but not call setGameRoleInfo error");
		}else{
			String partyName = gameRoleInfo.getPartyName();
			if(partyName == null || "".equals(partyName)){
				Log.d(logTag,"partyName is empty");
			}else{
				result = partyName;
			}
		}
		return result;
	}

	public static int getPartyRoleId() {
		int result = 0;
		if(gameRoleInfo == null){
			Log.d(logTag,"getPartyRoleId but not call setGameRoleInfo error");
		}else{
			String partyRoleId = gameRoleInfo.getPartyRoleId();
			if(partyRoleId == null || "".equals(partyRoleId)){
				Log.d(logTag,"getPartyRoleId is empty");
			}else{
				try{
				result = Integer.parseInt(partyRoleId);
				}catch(Exception e){
				}
			}
		}
		return result;
	}

	public static String getPartyRoleName() {
		String result = "无";
		if(gameRoleInfo == null){
			Log.d(logTag,"getPartyRoleName but not call setGameRoleInfo error");
		}else{
			String partyRoleName = gameRoleInfo.getPartyRoleName();
			if(partyRoleName == null || "".equals(partyRoleName)){
				Log.d(logTag,"getPartyRoleName is empty");
			}else{
				result = partyRoleName;
			}
		}
		return result;
	}

	public static String getProfession() {
		String result = "无";
		if(gameRoleInfo == null){
			Log.d(logTag,"getProfession but not call setGameRoleInfo error");
		}else{
			String profession = gameRoleInfo.getProfession();
			if(profession == null || "".equals(profession)){
				Log.d(logTag,"getProfession is empty");
			}else{
				result = profession;
			}
		}
		return result;
	}

	public static int getProfessionId() {
		int result = 0;
		if(gameRoleInfo == null){
			Log.d(logTag,"getProfessionId but not call setGameRoleInfo error");
		}else{
			String professionId = gameRoleInfo.getProfessionId();
			if(professionId == null || "".equals(professionId)){
				Log.d(logTag,"getProfessionId is empty");
			}else{
				try{
				result = Integer.parseInt(professionId);
				}catch(Exception e){
				}
			}
		}
		return result;
	}

	public static int getPartyId() {
		int result = 0;
		if(gameRoleInfo == null){
			Log.d(logTag,"getPartyId but not call setGameRoleInfo error");
		}else{
			String partyId = gameRoleInfo.getPartyId();
			if(partyId == null || "".equals(partyId)){
				Log.d(logTag,"getPartyId is empty");
			}else{
				try{
				result = Integer.parseInt(partyId);
				}catch(Exception e){
				}
			}
		}
		return result;
	}

	public static String getFriendlist() {
		String result = "无";
		if(gameRoleInfo == null){
			Log.d(logTag,"getFriendlist but not call setGameRoleInfo error");
		}else{
			String  friendlist = gameRoleInfo.getFriendlist();
			// A "[]" value is treated like an empty string and also returns the default.
			if(friendlist == null || "".equals(friendlist) || "[]".equals(friendlist)){
				Log.d(logTag,"getFriendlist is empty");
			}else{
				result = friendlist;
			}
		}
		return result;
	}
}
