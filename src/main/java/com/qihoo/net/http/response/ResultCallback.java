/*
 * Gets the outcome of one request, success or failure, as a holder.
 */
package com.qihoo.net.http.response;

public interface ResultCallback
{
	void onResult(ResponseHolder holder);
}
