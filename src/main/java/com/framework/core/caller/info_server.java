/*
 * Carries the server information that the engine passes to onServerInit.
 */
package com.framework.core.caller;

public class info_server {

	/**
	 * the node id that the engine gives this server
	 */
	private long owner;

	public void setOwner(long owner) {
		this.owner = owner;
	}
}
