/*
 * Plain holder for a register result: entry and result keys, a port and the remote address.
 */
package com.framework.core.caller;

import java.net.InetAddress;

public class conf_register_result
{
	private long entryKey;
	private long resultKey;
	/**
	 * A Java short is signed, so ports above 32767 read back negative; getPort() & 0xFFFF gives
	 * the unsigned value.
	 */
	private short port;
	private InetAddress addrRemote;

	public long getEntryKey() {
		return entryKey;
	}
	public void setEntryKey(long entryKey) {
		this.entryKey = entryKey;
	}
	public long getResultKey() {
		return resultKey;
	}
	public void setResultKey(long resultKey) {
		this.resultKey = resultKey;
	}
	public short getPort() {
		return port;
	}
	public void setPort(short port) {
		this.port = port;
	}
	public InetAddress getAddrRemote() {
		return addrRemote;
	}
	public void setAddrRemote(InetAddress addrRemote) {
		this.addrRemote = addrRemote;
	}
}
