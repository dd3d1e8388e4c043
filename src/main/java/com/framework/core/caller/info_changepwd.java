/*
 * Decodes a password-change request from the engine's string array. No getters exist, so the
 * values are only held. Strings after the third are ignored.
 */
package com.framework.core.caller;

public class info_changepwd
{
	private String userName;
	private String oldPassword;
	private String newPassword;

	/**
	 * Expects {user name, old password, new password}. Fewer strings return null.
	 */
	public static info_changepwd attach(String[] strings)
	{
		if( null == strings || 3 > strings.length )
			return null;
		info_changepwd val = new info_changepwd();
		val.userName = strings[0];
		val.oldPassword = strings[1];
		val.newPassword = strings[2];
		return val;
	}
}
