/*
 * Ties the native engine library to Java. The static block loads it once, when the class is first
 * initialised. The handler field names the object that receives the engine's events, and
 * subclasses answer the engine's parameter requests through message_notify.
 */
package com.framework.core.caller;

import com.framework.core.callback.base.IServerEvents;

/**
 * The Java side of the native engine. Loading fails with an Error when the library is missing,
 * which ServerEngine.newServerInstance turns into a null engine.
 */
public abstract class JNICall {

	static {
		// The bare name is mapped to the platform's library file, for example libframework.so on
		// Android.
		System.loadLibrary("framework");
	}

	/**
	 * The handler that receives the engine's events.
	 */
	protected IServerEvents control = null;

	/**
	 * Answers a notify code from the engine; for requests such as loading parameters, the subclass
	 * fills value.
	 */
	public abstract boolean message_notify(int code, Object param, Object value);

	/**
	 * Starts the engine: it loads its parameters through message_notify, then inits and starts the
	 * server. Answers whether the start went through.
	 */
	public native boolean server_start();

	/**
	 * Stops the engine started by server_start.
	 */
	public native boolean server_stop();
}
