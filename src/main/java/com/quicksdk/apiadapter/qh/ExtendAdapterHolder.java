/*
 * Holds the single ExtendAdapter, which is created when getInstance first touches this class.
 */
package com.quicksdk.apiadapter.qh;

class ExtendAdapterHolder {
	static ExtendAdapter instance = new ExtendAdapter();
	private ExtendAdapterHolder(){
		
	}
}
