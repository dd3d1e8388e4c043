/*
 * Decodes a password-change result from the engine's number array. Runframwork reports a result of
 * 0 as success.
 */
package com.framework.core.caller;

public class info_changepwd_result
{
	/**
	 * 0 means changed
	 */
	private long result;

	/**
	 * Expects {result}. An empty array returns null.
	 */
	public static info_changepwd_result attach(long[] params)
	{
		// Numbers after the first are ignored.
		if( null == params || 1 > params.length )
			return null;
		info_changepwd_result val = new info_changepwd_result();
		val.result = params[0];
		return val;
	}

	public long getResult() {
		return result;
	}
}
