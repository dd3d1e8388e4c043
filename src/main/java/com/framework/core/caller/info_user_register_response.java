/*
 * Decodes a user-register result from the engine's number array. Runframwork passes the entry key
 * to INotify.onUserRegister whatever the result value is.
 */
package com.framework.core.caller;

public class info_user_register_response
{
	private long result;
	/**
	 * the idEntry of the new user
	 */
	private long entryKey;

	/**
	 * Expects {result, entry key}. Fewer numbers return null.
	 */
	public static info_user_register_response attach(long[] params)
	{
		if( null == params || 2 > params.length )
			return null;
		info_user_register_response val = new info_user_register_response();
		val.result = params[0];
		val.entryKey = params[1];
		return val;
	}

	public long getEntryKey() {
		return entryKey;
	}
}
