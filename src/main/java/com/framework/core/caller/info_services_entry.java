/*
 * Converts a conf_service_entry to and from three parallel parts. A long[] holds owner, entry key,
 * node point, source key, local flag, IPv6 flag, and then one flag per domain. A String[] holds
 * name, description, and then one URL per domain. An array of per-service {Long, String[]} pairs
 * is converted through info_service. The availability flag is not carried in either direction.
 */
package com.framework.core.caller;

public class info_services_entry extends conf_service_entry 
{
	public static conf_service_entry attach(long[] conf_nodes,String[] entryStrings,Object[] services)
	{
		conf_service_entry val = null;
		// At least 2 strings and 6 longs are required. Each string beyond the second also needs a
		// matching long from index 6 on.
		if( null == entryStrings||null==conf_nodes||2>entryStrings.length||6>conf_nodes.length)
			return null;
		val = new conf_service_entry();
		val.setOwner(conf_nodes[0]);
		val.setEntryKey(conf_nodes[1]);
		val.setNodePoint(conf_nodes[2]);
		val.setSrcKey(conf_nodes[3]);
		// Only exactly 1 counts as true; 0, 2 or -1 all give false.
		val.setLocal(conf_nodes[4]==1);
		val.setIpv6Support(conf_nodes[5]==1);
		val.setEntryName(entryStrings[0]);
		val.setDescript(entryStrings[1]);

		// domain urls take each string from index 2, their flags follow the 6 fixed numbers
		for( int i=6,j=2; j<entryStrings.length; i++,j++)
		{
			// For example, with 4 strings the URLs are read from indexes 2 and 3, and their flags
			// from conf_nodes[6] and [7].
			infoDomain newDomain = val.newDomain();
			newDomain.setUrl(entryStrings[j]);
			// The long flag is narrowed to int, dropping its high 32 bits.
			newDomain.setFlag((int) conf_nodes[i]);
			val.getDomains().add( newDomain );
		}
		if( null == services )
			return val;
		for(Object o:services)
		{
			Object[] serviceParam = (Object[]) o;
			conf_service service = info_service.attach( (Long)serviceParam[0], (String[])serviceParam[1] );
			// The first service that fails to attach ends the loop, returning the entry with only
			// the services added so far.
			if( null == service  )
				return val;
			val.addService( service );
		}
		return val;
	}
	
	public Object[] toArray() 
	{
		// Stays null when there are no services, which attach reads as no services.
		Object[] servs=null;
		int services_size = 0;
		if( this.services.size()>0 )
		{
			servs = new Object[this.services.size()];
			for( conf_service service:this.services)
			{
				servs[services_size++] = info_service.toArray(service);
			}
		}
		int domainsSize = this.getDomains().size();
		long[] instParams = new long[6+domainsSize];
		instParams[0] = this.getOwner();
		instParams[1] = this.getEntryKey();
		instParams[2] = this.getNodePoint();
		instParams[3] = this.getSrcKey();
		instParams[4] = this.isLocal()?1:0;
		instParams[5] = this.isIpv6Support()?1:0;
		
		String[] strings = new String[2+domainsSize];
		strings[0] = this.getEntryName();
		strings[1] = this.getDescript();
		
		// Domain k goes to strings[2+k] and instParams[6+k]. For example, two domains give 8 longs
		// and 4 strings.
		for( int i=6,j=2; j<2+domainsSize; i++,j++)
		{
			strings[j] = this.getDomains().elementAt(j-2).getUrl();
			instParams[i] = this.getDomains().elementAt(j-2).getFlag();
		}
		
		return new Object[]{ instParams, strings, servs };
	}

}
