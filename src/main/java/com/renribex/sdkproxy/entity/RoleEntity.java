/*
 * Holds the role data the game hands to GameApi.sdkReport, all as strings, level included. The
 * test expects the SDK's role submission to carry them as roleId, roleName, roleLevel, zoneId and
 * zoneName, so the server fields become zone fields. No setter checks or converts its value.
 */
package com.renribex.sdkproxy.entity;

/**
 * 角色信息
 */
public class RoleEntity {
    private String roleid;
    private String rolename;
    private String level;
    private String serverid;
    private String servername;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }
}
