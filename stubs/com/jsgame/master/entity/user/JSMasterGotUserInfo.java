// Stand-in for the JSMaster master SDK (host that loads JSMasterSDK as its channel plug-in).
package com.jsgame.master.entity.user;

/** The user the master server returns after a channel login. */
public class JSMasterGotUserInfo {
    private String uid;
    private String username;
    private String parentChannelType;
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getParentChannelType() {
        return parentChannelType;
    }

    public void setParentChannelType(String parentChannelType) {
        this.parentChannelType = parentChannelType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "JSMasterGotUserInfo{uid=" + uid + ", username=" + username + ", parentChannelType="
                + parentChannelType + ", token=" + token + "}";
    }
}
