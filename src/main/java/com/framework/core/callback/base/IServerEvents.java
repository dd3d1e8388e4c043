/*
 * Declares the callbacks an event handler answers for the engine: setup (control handle, config
 * file, init), per-point lookups of protocol, endpoint and local service, routing and protocol
 * translation of messages, service calls, commands and decoded result messages. Most callbacks
 * report through a boolean and append any text result to the StringBuffer they are given.
 */
package com.framework.core.callback.base;

import com.framework.core.caller.info_endpoint;
import com.framework.core.caller.infoNotify;
import com.framework.core.caller.info_point_route;
import com.framework.core.caller.info_server;

import java.io.File;

/**
 * The handler of the engine's events; ServerEngine creates it and calls it for each callback.
 */
public interface IServerEvents {
	void onSetControler(IServerControl control);
	IServerEvents setConfigFile(File conf_file, String conf_path);
	boolean onServerInit(info_server info);
	long onGetPointProtocol(long point);
	boolean onRouter(byte[] message, info_point_route route);
	boolean onProtocolTranslate(int protocol_type, byte[] message, int message_len, StringBuffer buffer);
	boolean onGetEndpointInfo(long point, info_endpoint info);
	boolean onService(long point, Object service_name, byte[] rcv_buffer, StringBuffer buffer);
	String getLocalService(long point);
	boolean onCommand(int command, String[] params, StringBuffer buffer);
	long onMessage(infoNotify notify, long uniqID, long fromID, Object buffer, StringBuffer reply);
}
