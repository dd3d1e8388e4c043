/*
 * Plain mutable holder for one service. info_service builds it from the engine's code and string
 * arrays and turns it back into them.
 */
package com.framework.core.caller;

/**
 * A service of a service entry: its code, name and description.
 */
public class conf_service
{
	private long serviceCode;
	private String name;
	private String descript;

	public long getServiceCode() {
		return serviceCode;
	}
	public void setServiceCode(long serviceCode) {
		this.serviceCode = serviceCode;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescript() {
		return descript;
	}
	public void setDescript(String descript) {
		this.descript = descript;
	}
}
