/*
 * Converts a service between the engine's form, a code plus a {name, description} array, and
 * conf_service.
 */
package com.framework.core.caller;

public class info_service extends conf_service
{
	/**
	 * Expects the service code and {name, description}. A null code or fewer strings return null.
	 */
	public static conf_service attach(Long code, String[] strings)
	{
		// Answers null before touching the arrays.
		if( null == code || null == strings || 2 > strings.length )
			return null;
		// Builds a plain conf_service, not an info_service.
		conf_service val = new conf_service();
		// Unboxes the Long; the null check above keeps this from throwing.
		val.setServiceCode(code);
		val.setName(strings[0]);
		val.setDescript(strings[1]);
		return val;
	}

	public static Object[] toArray(conf_service service)
	{
		return new Object[]{ service.getServiceCode(), new String[]{ service.getName(), service.getDescript() } };
	}
}
