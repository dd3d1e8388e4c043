/*
 * Decodes a login response from the engine's arrays. Runframwork reads only the result, treats 0
 * as logged in, and records it in ServerWrapper. The session key bytes are stored by reference, as
 * given.
 */
package com.framework.core.caller;

public class info_login_response
{
	/**
	 * 0 means logged in
	 */
	private long result;
	private long entryKey;
	private byte[] sessionKey;

	/**
	 * Expects {result, entry key} and the session key. Fewer numbers return null.
	 */
	public static info_login_response attach(long[] params, byte[] key)
	{
		if( null == params || 2 > params.length )
			return null;
		info_login_response val = new info_login_response();
		val.result = params[0];
		val.entryKey = params[1];
		val.sessionKey = key;
		return val;
	}

	public long getResult() {
		return result;
	}
}
