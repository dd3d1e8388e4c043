/*
 * Decodes a connection response from the engine's arrays. Result and node point come from the
 * numbers, while the address and key bytes are kept as given. The byte arrays are stored by
 * reference, without checks or copies.
 */
package com.framework.core.caller;

public class info_connection_response
{
	private long result;
	private long nodePoint;
	private byte[] address;
	private byte[] key;

	/**
	 * Expects {result, node point}, the address bytes and the key. Fewer numbers return null.
	 */
	public static info_connection_response attach(long[] params, byte[] address, byte[] key)
	{
		if( null == params || 2 > params.length )
			return null;
		info_connection_response val = new info_connection_response();
		val.result = params[0];
		val.nodePoint = params[1];
		val.address = address;
		val.key = key;
		return val;
	}
}
