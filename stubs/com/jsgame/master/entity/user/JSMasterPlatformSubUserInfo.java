// Stand-in for the JSMaster master SDK (host that loads JSMasterSDK as its channel plug-in).
package com.jsgame.master.entity.user;

/** Role data the game submits: its role plus the server (zone) and the role's power. */
public class JSMasterPlatformSubUserInfo extends JSMasterCpUserInfo {
    private String zoneId = "";
    private String zoneName = "";
    private String power = "";

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    @Override
    public String toString() {
        return "JSMasterPlatformSubUserInfo{zoneId=" + zoneId + ", roleId=" + getRoleId() + ", level=" + getGameLevel() + "}";
    }
}
