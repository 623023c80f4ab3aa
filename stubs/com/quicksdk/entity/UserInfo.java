// Stand-in for the QuickSDK channel SDK: the signed-in channel account.
package com.quicksdk.entity;

/**
 * The account a channel login or account switch reports. The stand-in fills uid, user name and
 * token; the other fields stay null.
 */
public class UserInfo {
    private String uid;
    private String userName;
    private String token;
    private String channelToken;
    private String age;
    private String realName;
    private String extra;
    private String platformUid;
    private String platformUsername;

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public String getAge() {
        return age;
    }

    public String getRealName() {
        return realName;
    }

    public String getExtra() {
        return extra;
    }

    public String getPlatformUid() {
        return platformUid;
    }

    public String getPlatformUsername() {
        return platformUsername;
    }
}
