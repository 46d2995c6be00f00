package com.qihoo.net.http.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class KeyEncoder
{
	/**
	 * The request key as the rkey text, Base64 of its UTF-8 bytes, from which the server gets the
	 * key back.
	 */
	public static String encode(String key)
	{
		// NO_WRAP keeps the text on one line, with no trailing newline.
		return Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
