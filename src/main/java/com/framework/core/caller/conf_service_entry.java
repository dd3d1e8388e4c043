/*
 * Describes one registered service entry with its identity keys, its local, IPv6 and availability
 * flags, and a name and description. It also holds a list of domain URLs with int flags and a list
 * of conf_service objects. Both lists are Vectors handed out and replaced by reference.
 * info_services_entry builds an entry by adding to getDomains() and calling addService, and reads
 * services directly since the field is package-visible.
 */
package com.framework.core.caller;

import java.util.Vector;

public class conf_service_entry 
{
	/**
	 * Pairs a URL with an int flag. As a non-static inner class, each instance belongs to an
	 * enclosing entry, so code outside creates one through newDomain.
	 */
	class infoDomain
	{
		private String url = null;
		private int flag = 0;
		public int getFlag() {
			return flag;
		}
		public String getUrl() {
			return url;
		}
		public void setFlag(int flag) {
			this.flag = flag;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		
	}
	
	/**
	 * 创建者识别码
	 */
	private long	owner;			
	/**
	 * 该数值表示一个全局永久 注册单元(一个用户)
	 */
	private long	entryKey;		
	/**
	 * 该数值表示一个全局永久节点分配(一个链路)
	 */
	private long	nodePoint;		
	/**
	 * 该数值表示一个全局永久编码(一个物理主机)
	 */
	private long	srcKey;
	/**
	 * 是否本地
	 */
	private boolean	isLocal;
	/**
	 * IPv6网络支持
	 */
	private boolean isIpv6Support = false;
	/**
	 * 节点属性
	 */
	private String	entryName;		
	
	/**
	 * 节点描述
	 */
	private String	descript;		
	
	/**
	 * 是否可用
	 */
	private boolean isAvalabe = false;
	
	/**
	 * Starts empty, so getDomains() is non-null unless setDomains is given null.
	 */
	private Vector<infoDomain> domains = new Vector<infoDomain>();

	/**
	 * Package-visible so info_services_entry.toArray can iterate it directly.
	 */
	Vector<conf_service> services = new Vector<conf_service>();
	
	public void addService(conf_service value)
	{
		services.add(value);
	}
	
	public String getDescript() {
		return descript;
	}
	

	/**
	 * Returns the live vector, so adding to it changes this entry.
	 */
	public Vector<infoDomain> getDomains() {
		return domains;
	}
	

	public long getEntryKey() {
		return entryKey;
	}
	
	public String getEntryName() {
		return entryName;
	}

	public long getNodePoint() {
		return nodePoint;
	}
	
	public long getOwner() {
		return owner;
	}
	public Vector<conf_service> getServices()
	{
		return services;
	}

	public long getSrcKey() {
		return srcKey;
	}

	public boolean isIpv6Support() {
		return isIpv6Support;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public void setDescript(String string) {
		descript = string;
	}

	/**
	 * Replaces the list by reference; later changes to the passed vector show up here.
	 */
	public void setDomains(Vector<infoDomain> vector) {
		domains = vector;
	}

	public void setEntryKey(long l) {
		entryKey = l;
	}

	public void setEntryName(String string) {
		entryName = string;
	}

	public void setIpv6Support(boolean b) {
		isIpv6Support = b;
	}

	public void setLocal(boolean b) {
		isLocal = b;
	}

	public void setNodePoint(long l) {
		nodePoint = l;
	}

	public void setOwner(long l) {
		owner = l;
	}

	public void setServices(Vector<conf_service> services)
	{
		this.services = services;
	}
	
	public void setSrcKey(long l) {
		srcKey = l;
	}

	/**
	 * @return the isAvalabe
	 */
	public boolean isAvalabe() {
		return isAvalabe;
	}

	/**
	 * @param isAvalabe the isAvalabe to set
	 */
	public void setAvalabe(boolean isAvalabe) {
		this.isAvalabe = isAvalabe;
	}

	/**
	 * The new domain is not added to domains; the caller must add it, as
	 * info_services_entry.attach does.
	 */
	public infoDomain newDomain()
	{
		return new infoDomain();
	}
}
