package com.qihoo.net.http.response;

/**
 * What one request gave: the url sent, the key of a signed request, the body, the parsed errno and
 * errmsg, and the exception of a failed connection.
 */
public class ResponseHolder
{
	public String url;
	public String key;
	public String body;
	/**
	 * Zero means success; IconConfigLoader treats any other value as failure.
	 */
	public int errno;
	public String errmsg;
	public Exception exception;
}
