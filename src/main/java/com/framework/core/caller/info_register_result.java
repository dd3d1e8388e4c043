/*
 * Converts a conf_register_result to and from a two-slot array holding a long[] of {entryKey,
 * resultKey, port} and the remote address bytes.
 */
package com.framework.core.caller;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class info_register_result extends conf_register_result 
{
	/**
	 * Returns null only for a null or wrong-length array. result[0] must be a long[] with at least
	 * three values and result[1] a byte[], or the casts and indexing throw.
	 */
	public static conf_register_result attach(Object[] result)
	{
		conf_register_result val = null;
		if( null == result )
			return null;
		if( 2 != result.length )
			return null;
		val = new conf_register_result();
		long[] inst = (long[]) result[0];
		val.setEntryKey(inst[0]);
		val.setResultKey(inst[1]);
		// The cast to short wraps ports above 32767, so 40000 becomes -25536.
		val.setPort((short)inst[2]);
		try {
			// An address of illegal length throws UnknownHostException, which is swallowed. The
			// entry is still returned without a remote address.
			val.setAddrRemote(InetAddress.getByAddress((byte[])result[1]));
		} catch (UnknownHostException e) {
		}
		return val;
	}
		
	public Object[] toArray()
	{
		// Requires a remote address to be set, since getAddress() is called on it directly.
		return new Object[]{ new long[]{ getEntryKey(),getResultKey(),getPort() }, getAddrRemote().getAddress() };
	}
}
