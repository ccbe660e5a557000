/*
 * Holds the player's role on one server: server id and name, balance, and role id, name and level.
 * DSOrderBean ties an order to one of these through roleInfo.
 */
package com.syvidex.msdk.api;

/**
 * 角色信息
 */
public class DSRoleBean {
    private String serverId;
    private String serverName;
    private float balance;
    private String roleId;
    private String roleName;
    private int roleLevel;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}
