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
import com.sy.base.tracking.TrackingEvent;
import com.sy.log.manager.DeviceManager;
import com.sy.log.manager.PackagerManager;
import com.taldalia.channel.ChannelUserPlugin;
import com.taldalia.game.IntegratedataSDK;
import com.taldalia.game.bean.AdParameter;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.sdk.platform.TaldaLiaPlatform;
import com.taldalia.sdk.utils.PermissionControlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import stubserver.StubServer;

/**
 * The game, run under Robolectric with the stub server: starts as a player would, calls each entry
 * point in turn and prints every callback. Run by GameMain; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class GameRun {
    private GameActivity activity;

    @Test
    public void play() throws Exception {
        StubServer.start(18930);
        splash();
        channel();
        fusion();
        extensions();
        data();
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

    private void fusion() throws Exception {
        TaldaLiaPlatform platform = TaldaLiaPlatform.getInstance();
        GameListener listener = new GameListener();
        print("== 2.1 TaldaLiaPlatform.init (activation against the server)");
        platform.init(activity, listener);
        settle(1500);
        print("== 3.1 privacy agreement page: agree");
        Intent privacy = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        print("started: " + privacy.getComponent().getClassName());
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        page.findViewById(android.R.id.button1).performClick();
        settle(1500);
        print("== 2.2 login (verified by the server)");
        platform.login(activity);
        settle(1000);
        print("== 2.3 switchAccount, then the channel's own switch notice");
        platform.switchAccount();
        settle(1000);
        ChannelUserPlugin.switchAccountInChannelUI();
        settle(100);
        print("== 2.5 showAccountCenter, 2.7 pay, 2.8 queryProducts, 2.9 realName");
        platform.showAccountCenter();
        PayParams pay = new PayParams();
        pay.setProductId("gem60");
        pay.setProductName("60 gems");
        pay.setPrice(600);
        pay.setBuyNum(1);
        pay.setServerId("s1");
        pay.setRoleId("r1");
        pay.setRoleName("Hero");
        pay.setOrderID("order-1");
        platform.pay(activity, pay);
        platform.queryProducts(activity);
        platform.realName(activity);
        settle(500);
        print("== 2.10 role data");
        UserExtraData extra = new UserExtraData();
        extra.setDataType(3);
        extra.setServerID("s1");
        extra.setServerName("Server 1");
        extra.setRoleID("r1");
        extra.setRoleName("Hero");
        extra.setRoleLevel("10");
        platform.submitExtraData(extra);
        platform.extEventFunc(new JSONObject().put("eventType", "roleLogin").put("serverID", "s1")
                .put("serverName", "Server 1").put("roleID", "r1").put("roleName", "Hero").put("roleLevel", "10").toString());
        platform.funnelEvent("{\"eventType\":\"tutorial_done\"}");
        print("== 2.11 queries");
        platform.userExtraMethodEntrance(1);
        print("querySwitchStatus -> " + platform.querySwitchStatus(new JSONObject().put("key", "gift")));
        platform.queryAge(7);
        platform.queryBindPhone(7);
        platform.scanningFunction(activity, "{\"qr\":\"login\"}");
        settle(300);
        print("channel got: " + ChannelUserPlugin.CALLS);
        print("== 2.12 adRegisterDataReport");
        platform.adRegisterDataReport("{\"user_id\":\"u1\"}");
        print("== 2.14 checkPermissions");
        platform.checkPermissions(activity, new String[]{"android.permission.CAMERA"});
        settle(100);
        print("== 2.15/2.16 channel values: sub " + platform.getSubChannel(activity) + ", curr " + platform.getCurrChannel(activity)
                + ", dealer " + platform.getChannelDealer(activity) + ", ad params " + platform.getADParams(activity)
                + ", TALDALIA_APPID " + platform.getConfig(activity, "TALDALIA_APPID", 2)
                + ", permission closed " + PermissionControlUtils.isPermissionClosed(activity)
                + ", delay init " + PermissionControlUtils.isDelayInit(activity));
        print("== 2.4 logout, 2.6 exitSDK");
        platform.logout();
        platform.exitSDK(listener);
        settle(300);
    }

    private void extensions() throws Exception {
        print("== 3.3 extension codes");
        int[] codes = {1009, 1052, 1053, 1019, 1051, 10001, 7001, 7002, 1008, 8002, 1040, 1041, 1042, 1073, 9000, 9001, 1027, 1141040, 4242};
        String[] params = {"", "copied text", "", "", "", "", "vip", "", "", "", "ad1", "ad1", "ad1", "ad2", "crash-app-1",
                "{\"error\":\"demo\"}", "", "", ""};
        for (int i = 0; i < codes.length; i++) {
            TaldaLiaPlatform.getInstance().extendedFunctionInterface(activity, codes[i], params[i]);
            settle(100);
        }
        print("== 3.1 onPause/onResume checks the agreement again (already agreed)");
        Robolectric.buildActivity(GameActivity.class).setup().pause().resume();
        settle(100);
    }

    private void data() throws Exception {
        print("== 4 data reports");
        IntegratedataSDK data = IntegratedataSDK.getInstance();
        Map<String, String> role = new HashMap<>();
        role.put("role_id", "r1");
        data.reportGameData(activity, role, "{\"eventType\":\"levelUp\"}");
        print("getUploadParamstoJson -> \"" + data.getUploadParamstoJson(activity, role) + "\" (no key)");
        Map<String, String> extension = new HashMap<>();
        extension.put("campaign", "spring");
        data.setExtensionParams(extension);
        AdParameter ad = new AdParameter();
        ad.setRole_id("r1");
        data.actionReport(activity, ad);
        print("== 5 tracking and device log");
        TrackingEvent.appLaunch(System.currentTimeMillis());
        TrackingEvent.custom("boss_killed", extension, System.currentTimeMillis());
        print("device: model " + DeviceManager.getInstance().getSystemModel() + ", abi " + DeviceManager.getInstance().getPrimaryAbi()
                + ", time zone " + DeviceManager.getInstance().getCurrentTimeZone());
        print("package: " + PackagerManager.getInstance().getAppName() + " " + PackagerManager.getInstance().getVersionName(activity)
                + ", dealer id " + PackagerManager.getInstance().getChannelDealerId());
        settle(3000);
        for (String path : new String[]{"/act", "/verify", "/data/report", "/data/action", "/track", "/log/device"}) {
            print("server got " + StubServer.received(path).size() + " on " + path);
        }
        print("last /verify: " + last("/verify"));
        print("last /data/report: " + last("/data/report"));
        print("last /track: " + last("/track"));
    }

    private static String last(String path) {
        return StubServer.received(path).isEmpty() ? "" : StubServer.received(path).get(StubServer.received(path).size() - 1);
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
