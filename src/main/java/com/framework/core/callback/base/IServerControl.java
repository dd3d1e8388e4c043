/*
 * Gives the event handler a way to start and stop the server.
 */
package com.framework.core.callback.base;

/**
 * The server handle that the engine hands to its handler.
 */
public interface IServerControl {
	boolean startServer();
	boolean stopServer();
}
