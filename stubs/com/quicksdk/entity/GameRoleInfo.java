// Stand-in for the QuickSDK channel SDK: the game role sent with role data and payments.
package com.quicksdk.entity;

/**
 * The player's game role as the channel receives it.
 */
public class GameRoleInfo {
    /**
     * Holds the role fields the game sets. In this stub only serverID and gameRoleID have getters,
     * which User.setGameRoleInfo and Payment.pay read; the other fields are stored with no getter.
     */
    private String serverID;
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;
    private String gameBalance;
    private String vipLevel;
    private String gameUserLevel;
    private String roleCreateTime;
    private String partyName;
    private String gameRolePower;
    private String partyId;
    private String gameRoleGender;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String profession;
    private String friendlist;

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGameUserLevel(String gameUserLevel) {
        this.gameUserLevel = gameUserLevel;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setFriendlist(String friendlist) {
        this.friendlist = friendlist;
    }
}
