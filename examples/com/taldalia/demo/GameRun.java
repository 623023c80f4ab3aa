package com.taldalia.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterInitCallBack;
import com.jsgame.master.callback.JSMasterQuitCallBack;
import com.jsgame.master.contacts.JSMasterGameAction;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.user.JSMasterCpUserInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.entity.user.JSMasterPlatformSubUserInfo;
import com.lib.jsmaster.sdk.JSMasterSDK;
import com.quicksdk.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

/**
 * The game, run under Robolectric: starts as a player would, calls each entry point in turn and
 * prints every callback. Run by GameMain; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class GameRun {
    private GameActivity activity;

    @Test
    public void play() throws Exception {
        splash();
        channel();
        quit();
    }

    private static void print(String line) {
        GameMain.print(line);
    }

    /** Runs what is posted to the main thread, and what background work posts back, for a while. */
    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void splash() throws Exception {
        print("== 1.1/1.2 app start and splash");
        Robolectric.buildActivity(GameSplashActivity.class).setup();
        settle(100);
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        print("channel privacy dialog shown: " + (privacy != null && privacy.isShowing()));
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        Intent next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        activity = Robolectric.buildActivity(GameActivity.class, next).setup().get();
    }

    private void channel() throws Exception {
        final JSMasterSDK sdk = JSMasterSDK.getInstance();
        sdk.setFloatViewSwitchAccountListener(activity, new JSMasterCallBack<JSMasterGotUserInfo>() {
            @Override
            public void onSuccess(JSMasterGotUserInfo user) {
                print("switch listener: new user " + user);
            }

            @Override
            public void onFailed(JSMasterErrorInfo error) {
                print("switch listener: failed " + error.getCode() + " " + error.getMsg());
            }
        });
        print("== 1.3 initGameActivity");
        sdk.initGameActivity(activity, new JSMasterInitCallBack() {
            @Override
            public void onSuccess() {
                print("init: onSuccess");
            }

            @Override
            public void onFail() {
                print("init: onFail");
            }
        });
        settle(100);
        print("== 1.4 login");
        sdk.login(activity, new JSMasterCallBack<JSMasterGotUserInfo>() {
            @Override
            public void onSuccess(JSMasterGotUserInfo user) {
                print("login: onSuccess " + user);
            }

            @Override
            public void onFailed(JSMasterErrorInfo error) {
                print("login: onFailed " + error.getCode() + " " + error.getMsg());
            }
        });
        settle(100);
        print("== 1.5 the player switches account in the channel's UI");
        User.getInstance().switchAccountInChannelUI(activity);
        settle(100);
        print("== 1.7 pay");
        JSMasterCpUserInfo cpUser = new JSMasterCpUserInfo();
        cpUser.setRoleId("r1");
        cpUser.setRoleName("Hero");
        cpUser.setGameLevel("10");
        cpUser.setVipLevel("1");
        cpUser.setBalance("0");
        cpUser.setRoleCTime(1700000000L);
        JSMasterCpPayInfo payInfo = new JSMasterCpPayInfo();
        payInfo.setProductId("gem60");
        payInfo.setProductName("60 gems");
        payInfo.setCount(1);
        payInfo.setAmount(6);
        payInfo.setZoneId("s1");
        payInfo.setZoneName("Server 1");
        payInfo.setExtraData("extra");
        payInfo.setCpUserInfo(cpUser);
        sdk.doPayBySDK(activity, payInfo, new JSMasterCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle bundle) {
                print("pay: onSuccess " + bundle);
            }

            @Override
            public void onFailed(JSMasterErrorInfo error) {
                print("pay: onFailed " + error.getCode() + " " + error.getMsg());
            }
        });
        settle(100);
        print("== 1.8 role data");
        JSMasterPlatformSubUserInfo role = new JSMasterPlatformSubUserInfo();
        role.setZoneId("s1");
        role.setZoneName("Server 1");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setGameLevel("10");
        role.setVipLevel("1");
        role.setBalance("0");
        role.setPower("1200");
        role.setRoleCTime(1700000000L);
        sdk.submitUserInfo(activity, JSMasterGameAction.CREATE_ROLE, role);
        sdk.submitUserInfo(activity, JSMasterGameAction.ENTER_SERVER, role);
        print("channel got roles: " + User.getInstance().getRoleRecord());
        print("== 1.11 info: channel " + sdk.getChannelName() + ", version " + sdk.getPlatformVersion()
                + ", platform quit UI " + sdk.hadPlatformQuitUI() + ", config keys " + sdk.getConfigKeys().length
                + ", username " + sdk.getUsername());
        print("== 1.6 logout");
        sdk.logout(activity, null);
        settle(100);
    }

    private void quit() throws Exception {
        print("== 1.9 quit (ends the process)");
        JSMasterSDK.getInstance().quit(activity, new JSMasterQuitCallBack() {
            @Override
            public void quit() {
                print("quit: quit");
            }

            @Override
            public void cancel() {
                print("quit: cancel");
            }
        });
        settle(100);
    }
}
