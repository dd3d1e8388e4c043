/*
 * Plain holder for the main module's codes and name. Only the module code can be read back;
 * service code and name have setters only.
 */
package com.framework.core.caller;

/**
 * The main module that the engine loads: module code, service code and name.
 */
public class conf_module {

	private String module_code;
	private String service_code;
	private String name;

	public String getModule_code() {
		return module_code;
	}
	public void setModule_code(String module_code) {
		this.module_code = module_code;
	}
	public void setService_code(String service_code) {
		this.service_code = service_code;
	}
	public void setName(String name) {
		this.name = name;
	}
}
