/*
 * Mutable holder describing how the app was started: whether by a deep link, the link URL, and the
 * user, role, server and extra data of whoever started it. A new instance holds false and nulls
 * until its setters are called. Each setter stores its argument unchanged.
 */
package com.velnedor.sdk.base.bean;

/**
 * 启动模式
 *
 */
public class MIDStartMode {
	/**
	 * 是否深度连接启动
	 */
	private boolean isDeepLinkStart;
	/**
	 * 深度链接的url 
	 */
	private String deepLinkUrl;
	
	/**
	 * 发起用户登录ID 
	 */
	private String initiatorUserID;
	/**
	 * 发起登录的角色ID 
	 */
	private String initiatorRoleID;
	/**
	 * 发起登录角色所在的服务器ID 
	 */
	private String initiatorRoleServerID; 
	/**
	 * 扩展数据
	 */
	private String initiatorExtendedData;
	

	public boolean isDeepLinkStart() {
		return isDeepLinkStart;
	}

	public void setDeepLinkStart(boolean isDeepLinkStart) {
		this.isDeepLinkStart = isDeepLinkStart;
	}

	/**
	 * The URL is read through deepLinkUrl(), which has no get prefix, unlike the other accessors.
	 */
	public String deepLinkUrl() {
		return deepLinkUrl;
	}

	public void setDeepLinkUrl(String deepLinkUrl) {
		this.deepLinkUrl = deepLinkUrl;
	}

	public String getInitiatorUserID() {
		return initiatorUserID;
	}

	public void setInitiatorUserID(String initiatorUserID) {
		this.initiatorUserID = initiatorUserID;
	}

	public String getInitiatorRoleID() {
		return initiatorRoleID;
	}

	public void setInitiatorRoleID(String initiatorRoleID) {
		this.initiatorRoleID = initiatorRoleID;
	}

	public String getInitiatorRoleServerID() {
		return initiatorRoleServerID;
	}

	public void setInitiatorRoleServerID(String initiatorRoleServerID) {
		this.initiatorRoleServerID = initiatorRoleServerID;
	}

	public String getInitiatorExtendedData() {
		return initiatorExtendedData;
	}

	/**
	 * Stores the argument in initiatorExtendedData even though the parameter has a shorter name.
	 */
	public void setInitiatorExtendedData(String extendedData) {
		this.initiatorExtendedData = extendedData;
	}
}
