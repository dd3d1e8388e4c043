/*
 * Decodes a login request, made of user name and password, from the engine's string array. Strings
 * after the second are ignored.
 */
package com.framework.core.caller;

public class info_login_request
{
	private String userName;
	private String password;

	/**
	 * Expects {user name, password}. Fewer strings return null.
	 */
	public static info_login_request attach(String[] strings)
	{
		if( null == strings || 2 > strings.length )
			return null;
		info_login_request val = new info_login_request();
		val.userName = strings[0];
		val.password = strings[1];
		return val;
	}
}
