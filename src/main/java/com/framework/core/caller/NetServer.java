/*
 * Keeps a running flag behind synchronized start and stop, so a call succeeds only when it changes
 * the state. Nothing else is started or stopped here.
 */
package com.framework.core.caller;

import com.framework.core.callback.base.IServerControl;

public class NetServer implements IServerControl {

	private boolean isRunning = false;

	/**
	 * Answers false when the server is already running.
	 */
	public synchronized boolean startServer() {
		if (isRunning)
			return false;
		isRunning = true;
		return true;
	}

	/**
	 * Answers false when the server is not running.
	 */
	public synchronized boolean stopServer() {
		if (!isRunning)
			return false;
		isRunning = false;
		return true;
	}
}
