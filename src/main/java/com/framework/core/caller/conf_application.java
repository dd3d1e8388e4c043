/*
 * Holds what the engine's load-parameter notify fills: the main module, the plug-in directory, a
 * file-name filter and the plug-in file extension.
 */
package com.framework.core.caller;

import java.util.Vector;

/**
 * The engine's application parameters, filled by message_notify LOADPARAM.
 */
public class conf_application {

	/**
	 * Created with the object and has no setter, so callers fill it through getModules().
	 */
	private conf_module modules = new conf_module();
	/**
	 * plug-in directory
	 */
	private String plusin_path;
	/**
	 * Null until set; the test expects it to stay null when the plug-in path is given empty.
	 */
	private Vector<String> filter;
	private String file_ext;

	public conf_module getModules() {
		return modules;
	}
	public String getPlusin_path() {
		return plusin_path;
	}
	public void setPlusin_path(String plusin_path) {
		this.plusin_path = plusin_path;
	}
	public Vector<String> getFilter() {
		return filter;
	}
	public void setFilter(Vector<String> filter) {
		this.filter = filter;
	}
	public String getFile_ext() {
		return file_ext;
	}
	public void setFile_ext(String file_ext) {
		this.file_ext = file_ext;
	}
}
