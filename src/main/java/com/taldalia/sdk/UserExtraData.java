/*
 * Mutable bean for the role data the game submits for the channel: a data type code plus server
 * and role identity and level. The level is a String, and every value is stored unchecked.
 */
package com.taldalia.sdk;

/**
 * The role data the game submits (TaldaLiaPlatform.submitExtraData) for the channel.
 */
public class UserExtraData {

	private int dataType;		//数据类型（进入游戏、创建角色、升级等）
	private String serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	private String roleLevel;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	@Override
	public String toString() {
		// String concatenation prints unset fields as the text "null" instead of failing, so this
		// is safe to log at any point.
		return "UserExtraData{dataType=" + dataType + ", serverID=" + serverID + ", serverName=" + serverName
				+ ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel + "}";
	}
}
