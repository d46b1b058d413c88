/*
 * Holds one game role's identity, server, level, guild and timing data as strings, plus a sendtype
 * code that says which role event the record reports. Several fields have two getters under
 * different names that return the same value, so callers using either naming see the same data.
 * Role and server names pass through MIDSDKUtils.toUtf8 when set. Every other setter stores its
 * argument unchanged, and the class is Serializable through its String fields.
 */
package com.velnedor.sdk.base.bean;

import com.velnedor.sdk.base.utils.MIDSDKUtils;

import java.io.Serializable;

/**
 * 角色信息
 *
 */
public class MIDRoleInfo implements Serializable {
	private String roleId;
	private String roleName;
	private String gameServerId;
	private String gameServerName;
	private String roleLv;
	private String roleVipLv;
	private String roleLaborunion;
	private String roleCreateTime;
	private String roleLevelMTime;
	private String extension;
	private String sendtype;// 0为角色改变，1为角色登录，2为角色创建，3为角色登出
			
	/**
	 * The four sendtype codes, "0" to "3", match the comment on sendtype. setSendtype accepts any
	 * string, so callers pick one of these constants.
	 */
	public static String  MIDROLE_SENDTYPE_CHANGE =  "0";
	public static String  MIDROLE_SENDTYPE_LOGIN =  "1";
	public static String  MIDROLE_SENDTYPE_REGISTER =  "2";
	public static String  MIDROLE_SENDTYPE_LOGOUT =  "3";

	
	public String getSendtype() {
		return sendtype;
	}

	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}

	/**
	 * getPlayerid and getRoleId both return roleId. The only setter for that field is setPlayerid.
	 */
	public String getPlayerid() {
		return roleId;
	}
	public String getRoleId(){
		return roleId;
	}
	
	public void setPlayerid(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		// Stored after conversion by MIDSDKUtils.toUtf8, so getRoleName returns the converted form
		// rather than the raw argument; setServername does the same for the server name.
		this.roleName = MIDSDKUtils.toUtf8(roleName);
	}

	public String getServerid() {
		return gameServerId;
	}
	/**
	 * Delegates to getServerid, so both names report the value stored through setServerid.
	 */
	public String getGameServerId() {
		return getServerid();
	}

	public void setServerid(String serverid) {
		this.gameServerId = serverid;
	}

	public String getServername() {
		return gameServerName;
	}

	public void setServername(String servername) {
		this.gameServerName = MIDSDKUtils.toUtf8(servername);
	}

	public String getRolelevel() {
		return roleLv;
	}
	

	public String getRoleLv() {
		return getRolelevel();
	}

	public void setRolelevel(String rolelevel) {
		this.roleLv=rolelevel;		
	}

	public String getViplevel() {
		return roleVipLv;
	}
	
	public String getRoleVipLv() {
		return getViplevel();
	}

	public void setViplevel(String viplevel) {
		this.roleVipLv=viplevel;
	}
	
	public String getLaborunion() {
		return roleLaborunion;
	}

	public void setLaborunion(String laborunion) {
		this.roleLaborunion = laborunion;
	}

	public String getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(String roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getRoleLevelMTime() {
		return roleLevelMTime;
	}

	public void setRoleLevelMTime(String roleLevelMTime) {
		this.roleLevelMTime = roleLevelMTime;
	}
	
	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
	
	@Override
	public String toString() {
		// Lists every field, sendtype first, as one line for log output.
		return   " MIDRoleInfo = { "  + " sendtype : " + sendtype + " roleId : " + roleId + " roleName : "
				+ roleName + " gameServerId : " + gameServerId + " gameServerName : " + gameServerName + " roleLv : "
				+ roleLv + " roleVipLv : " + roleVipLv + " roleLaborunion : " + roleLaborunion + " roleCreateTime : "
				+ roleCreateTime + " roleLevelMTime : " + roleLevelMTime + " extension : " + extension + " }" ;
	}
	
}
