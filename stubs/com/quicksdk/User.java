// Stand-in for the QuickSDK channel SDK (sign-in/billing service), not the real library.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel sign-in: login and account switches answer with a stand-in account made from the app's
 * package name and the time; role data is recorded in getRoleRecord().
 */
public class User {
    private static User instance;
    private final List<String> roleRecord = new ArrayList<>();
    private int accounts;

    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void login(Activity activity) {
        LoginNotifier notifier = QuickSDK.getInstance().getLoginNotifier();
        if (notifier != null) notifier.onSuccess(account(activity));
    }

    public void logout(Activity activity) {
        LogoutNotifier notifier = QuickSDK.getInstance().getLogoutNotifier();
        if (notifier != null) notifier.onSuccess();
    }

    /**
     * Acts as the player switching to another account in the channel's own UI (used by the example
     * and the tests): the SwitchAccountNotifier gets a new account.
     */
    public void switchAccountInChannelUI(Activity activity) {
        SwitchAccountNotifier notifier = QuickSDK.getInstance().getSwitchAccountNotifier();
        if (notifier != null) notifier.onSuccess(account(activity));
    }

    /**
     * Records "serverID/roleID/createRole" for each role the game sends.
     */
    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
        roleRecord.add(roleInfo.getServerID() + "/" + roleInfo.getGameRoleID() + "/" + createRole);
    }

    public List<String> getRoleRecord() {
        return roleRecord;
    }

    private UserInfo account(Activity activity) {
        long now = System.currentTimeMillis();
        accounts++;
        UserInfo info = new UserInfo();
        info.setUID(String.valueOf(Math.abs((activity.getPackageName() + now + accounts).hashCode())));
        info.setUserName("quick_" + info.getUID());
        info.setToken(Long.toHexString(now) + info.getUID());
        return info;
    }
}
