/*
 * Flattens the endpoint settings into four slots: five strings, fifteen ints in a fixed order,
 * local address bytes (null when the bind type is LOCALBIND_NONE), and remote address bytes (null
 * when unset).
 */
package com.framework.core.caller;

public class info_endpoint extends conf_endpoint {

	/**
	 * Readers take each int slot by position, so reordering the getters changes what each index
	 * means.
	 */
	public Object[] toArray() {
		return new Object[] {
				new String[]{getRemoteHost(),getSslVer(),getCacertFile(),getPrivkeyFile(),getValidateFile()},
				new int[]{getIsInput(),getIsShortConnect(),getIsResponseBind(),getIsConnectBlock(),getProperty(),
						getMaxConnections(),getMaxDelayQueueSize(),getLocalBindType(),getPortGuessCount(),getPort(),getLocalPort(),
				 		getFirstPackageSize(),getIsDisposable(),getIsIpv4Only(),getAllowRefreshConfig()},
				getLocalBindType()==LOCALBIND_NONE?null:getAddressLocal().getAddress(),getAddress()!=null?getAddress().getAddress():null
		};
	}
}
