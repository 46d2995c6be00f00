/*
 * Holds the single PayAdapter, which is created when getInstance first touches this class.
 */
package com.quicksdk.apiadapter.qh;

class PayAdapterHolder {
	static PayAdapter instance = new PayAdapter();
	private PayAdapterHolder(){
		
	}
}
