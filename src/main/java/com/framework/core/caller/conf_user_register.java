/*
 * Plain mutable holder for a user registration: an access code, plus audit data, user name, name,
 * phone number, email and a key map as strings. Fields that are never set stay null, and the
 * access code stays 0. The test sets phone and email, hands the object to the engine through
 * info_user_register.toArray, and gets it back as this type.
 */
package com.framework.core.caller;

public class conf_user_register
{
	private long accessCode;
	private String auditData;
	private String userName;
	private String name;
	private String phoneNo;
	private String email;
	private String keyMap;

	public long getAccessCode() {
		return accessCode;
	}
	public void setAccessCode(long accessCode) {
		this.accessCode = accessCode;
	}
	public String getAuditData() {
		return auditData;
	}
	public void setAuditData(String auditData) {
		this.auditData = auditData;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getKeyMap() {
		return keyMap;
	}
	public void setKeyMap(String keyMap) {
		this.keyMap = keyMap;
	}
}
