package com.qihoo.gamecenter.sdk.suspend.appcheck;

/**
 * One request to show or reload the float: the package it is for and when it was made.
 */
public class FloatRequest {
	private String packageName;
	/**
	 * The time is kept as text; this class neither parses nor checks its format.
	 */
	private String time;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
