/*
 * Converts a conf_user_register to and from a two-slot array: a one-element long[] with the access
 * code, and a String[] of audit data, user name, name, phone number, email, and an optional key
 * map.
 */
package com.framework.core.caller;

public class info_user_register
{
	public static conf_user_register attach(Object[] strings)
	{
		if( null == strings )
			return null;
		if( 2 != strings.length )
			return null;
		long[] params = (long[]) strings[0];
		String[] userDef = (String[]) strings[1];
		if( params.length != 1 )
			return null;
		// Five strings leave the key map unset; a sixth string supplies it.
		if( userDef.length != 5&&userDef.length != 6)
			return null;
			
		conf_user_register val = new conf_user_register();
		val.setAccessCode(params[0]);
		val.setAuditData(userDef[0]);
		val.setUserName(userDef[1]);
		val.setName(userDef[2]);
		val.setPhoneNo(userDef[3]);
		val.setEmail(userDef[4]);
		if( userDef.length > 5 )
			val.setKeyMap(userDef[5]);
		return val;
	}
	
	public static Object[] toArray(conf_user_register param)
	{
		// The key map is written only when non-null and non-empty. An empty key map therefore
		// comes back through attach as five strings with the key map never set.
		if(param.getKeyMap()!=null&&param.getKeyMap().length()>0)
			return new Object[]{ new long[]{ param.getAccessCode() }, 
					new String[]{ param.getAuditData(), param.getUserName(), param.getName(), 
					param.getPhoneNo(), param.getEmail(), param.getKeyMap()} };
		else
			return new Object[]{ new long[]{ param.getAccessCode() }, 
					new String[]{ param.getAuditData(), param.getUserName(), param.getName(), 
					param.getPhoneNo(), param.getEmail()} };
	}
}
