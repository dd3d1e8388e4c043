/*
 * Decodes a connection request, made of a node point and an entry key, from the engine's number
 * array. Numbers after the second are ignored.
 */
package com.framework.core.caller;

public class info_connection_request
{
	private long nodePoint;
	private long entryKey;

	/**
	 * Expects {node point, entry key}. Fewer numbers return null.
	 */
	public static info_connection_request attach(long[] params)
	{
		if( null == params || 2 > params.length )
			return null;
		info_connection_request val = new info_connection_request();
		val.nodePoint = params[0];
		val.entryKey = params[1];
		return val;
	}
}
