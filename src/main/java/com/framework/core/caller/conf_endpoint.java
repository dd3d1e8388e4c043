/*
 * Holds the settings for one remote host used in node-to-node communication. These cover the
 * remote and static local address and port, connection-style flags, SSL certificate file names,
 * connection and delay-queue limits, and local port binding options. It only stores values:
 * subclasses such as info_endpoint read them back through the getters to flatten them into arrays.
 * Flags are kept as int values defaulting to 0 or 1 rather than booleans. The three port-like
 * setters keep only the low 16 bits of their argument.
 */
package com.framework.core.caller;

import java.net.InetAddress;

/**
 * 用于同节点间通信的 HOST配置参数
 * 
 */
public abstract class conf_endpoint {

	/**
	 * 绑定类型 ( 0: 无预绑定	1:根据ID的奇偶性)
	 */
	final static int LOCALBIND_NONE = 0;
	final static int LOCALBIND_RANDOM = 1;
	final static int LOCALBIND_ONLY = 1;
	
	/**
	 * 远程IP 
	 */
	private InetAddress address;
	/**
	 * 远程地址(字符型)
	 */
	private String remoteHost = "";
	/**
	 * 面向连接(TRUE - TCP)
	 */
	private int isInput = 0;
	/**
	 * 是否应答
	 */
	private int isResponseBind = 1;
	/**
	 * 同步调用(TRUE - 同步)
	 */
	private int isConnectBlock = 1;
	/**
	 * 短连接(TRUE - 短连接)
	 */
	private int isShortConnect = 0;
	/**
	 * 连接是否一次使用(TRUE - 一次性)
	 */
	private int isDisposable = 0;
	/**
	 * 是否是IPV4协议
	 */
	private int isIpv4Only = 0;
	/**
	 * 是否允许刷新参数
	 */
	private int isAllowRefreshConfig = 1;
	/**
	 * ssl版本 (空 - 无ssl) (1 - SSL编号，可添加) 
	 */
	private String sslVer = "";		
	
	/**
	 * 公钥加密 - 根证书文件名  (ca.crt)
	 */
	private String cacertFile = "";
	/**
	 * 解密密钥 - 私钥文件名  (client.key)
	 */
	private String privkeyFile = "";
	/**
	 * 公钥验证 - 验证证书文件名  (client.crt)
	 */
	private String validateFile = "";			
	/**
	 * 可同时保持的连接数量(这里无任何控制) 
	 */
	private int maxConnections = 5;
	/**
	 * 延迟缓存大小(缓存量,非进程数)<=0不延迟,1<=限制延迟队列规模
	 */
	private int maxDelayQueueSize = 1;
	/**
	 * 静态本地绑定端口 ( 0 - 动态绑定 )
	 */
	private int localPort = 0;
	/**
	 * 绑定类型 ( 0: 无预绑定	1:根据ID的奇偶性)
	 */
	private int localBindType = LOCALBIND_NONE;
	/**
	 * 本地绑定端口探测范围
	 */
	private int portGuessCount = 0;
	/**
	 * properties of this host (由本地结构设置，设置后不修改) 
	 */
	private int property;

	/**
	 * 远程端口
	 */
	private int port;

	/**
	 * 静态绑定地址 ( 空 - 动态绑定 )
	 */
	private InetAddress addressLocal;

	/**
	 * 分装消息最大长度(设置后不修改) 
	 */
	private int firstPackageSize;

	/**
	 * May be null until setAddress is called; info_endpoint.toArray then puts null in the remote
	 * address slot instead of bytes.
	 */
	public InetAddress getAddress() {
		return address;
	}

	/**
	 * Read by info_endpoint.toArray whenever the bind type is not LOCALBIND_NONE, and dereferenced
	 * there without a null check.
	 */
	public InetAddress getAddressLocal() {
		return addressLocal;
	}

	public int getAllowRefreshConfig() {
		return isAllowRefreshConfig;
	}

	public String getCacertFile() {
		return cacertFile;
	}
	

	public int getFirstPackageSize() {
		return firstPackageSize;
	}

	public int getIsConnectBlock() {
		return isConnectBlock;
	}

	public int getIsDisposable() {
		return isDisposable;
	}

	public int getIsInput() {
		return isInput;
	}

	public int getIsIpv4Only() {
		return isIpv4Only;
	}

	public int getIsResponseBind() {
		return isResponseBind;
	}

	public int getIsShortConnect() {
		return isShortConnect;
	}

	public int getLocalBindType() {
		return localBindType;
	}

	public int getLocalPort() {
		return localPort;
	}

	public int getMaxConnections() {
		return maxConnections;
	}

	public int getMaxDelayQueueSize() {
		return maxDelayQueueSize;
	}

	public int getPort() {
		return port;
	}

	public int getPortGuessCount() {
		return portGuessCount;
	}

	public String getPrivkeyFile() {
		return privkeyFile;
	}

	public int getProperty() {
		return property;
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	public String getSslVer() {
		return sslVer;
	}

	public String getValidateFile() {
		return validateFile;
	}

	public void setAddress(InetAddress address) {
		this.address = address;
	}

	/**
	 * Must be set to a non-null address before serializing if localBindType is anything other than
	 * LOCALBIND_NONE.
	 */
	public void setAddressLocal(InetAddress address) {
		this.addressLocal = address;
	}

	public void setAllowRefreshConfig(int i) {
		isAllowRefreshConfig = i;
	}

	public void setCacertFile(String cacertFile) {
		this.cacertFile = cacertFile;
	}

	/**
	 * Masking with 0xFFFF keeps the size in 0..65535, so 70000 is stored as 4464 and -1 as 65535.
	 */
	public void setFirstPackageSize(int packageSize) {
		this.firstPackageSize = packageSize&0xFFFF;
	}

	public void setIsConnectBlock(int isConnectBlock) {
		this.isConnectBlock = isConnectBlock;
	}

	public void setIsDisposable(int isDisposable) {
		this.isDisposable = isDisposable;
	}

	public void setIsInput(int isInput) {
		this.isInput = isInput;
	}

	public void setIsIpv4Only(int isIpv4Only) {
		this.isIpv4Only = isIpv4Only;
	}

	public void setIsResponseBind(int isResponseBind) {
		this.isResponseBind = isResponseBind;
	}

	public void setIsShortConnect(int isShortConnect) {
		this.isShortConnect = isShortConnect;
	}

	/**
	 * Any value other than LOCALBIND_NONE makes info_endpoint.toArray include the local address
	 * bytes, so addressLocal must then be set.
	 */
	public void setLocalBindType(int localBindType) {
		this.localBindType = localBindType;
	}

	/**
	 * Masked to 16 bits like the remote port. A value of 0 keeps the dynamic binding described on
	 * the field, and 65536 also wraps to 0.
	 */
	public void setLocalPort(int localPort) {
		this.localPort = localPort&0xFFFF;
	}

	public void setMaxConnections(int maxConnections) {
		this.maxConnections = maxConnections;
	}

	public void setMaxDelayQueueSize(int maxDelayQueueSize) {
		this.maxDelayQueueSize = maxDelayQueueSize;
	}

	/**
	 * Only the low 16 bits are kept, so 65537 becomes 1 rather than being rejected.
	 */
	public void setPort(int port) {
		this.port = port&0xFFFF;
	}

	public void setPortGuessCount(int portGuessCount) {
		this.portGuessCount = portGuessCount;
	}

	public void setPrivkeyFile(String privkeyFile) {
		this.privkeyFile = privkeyFile;
	}

	public void setProperty(int property) {
		this.property = property;
	}

	public void setRemoteHost(String string) {
		remoteHost = string;
	}

	public void setSslVer(String string) {
		sslVer = string;
	}

	public void setValidateFile(String string) {
		validateFile = string;
	}

}
