/*
 * Robolectric tests drive JSMasterSDK as a game would and log callbacks as strings in got and
 * success payloads in oks, so each test checks the exact order of results. setUp clears the SDK
 * singleton by reflection, so each test gets a new instance and a new activity. Helpers chain
 * init, the switch listener and login, and turn System.exit into an exception so quit paths can
 * run inside the JVM.
 */
package com.lib.jsmaster.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jsgame.master.api.JSMasterBaseSDK;
import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterInitCallBack;
import com.jsgame.master.callback.JSMasterQuitCallBack;
import com.jsgame.master.contacts.JSMasterGameAction;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.entity.user.JSMasterPlatformSubUserInfo;
import com.jsgame.master.utils.SharedPreferenceUtil;
import com.lib.csmaster.sdk.ChannelQuickSDK;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Channel adapter: JSMasterSDK over the QuickSDK channel stand-in, as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAdapterTest {
    /**
     * Callbacks in arrival order: successes as "<tag> ok", failures as "<tag> <code> <msg>".
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Only cb successes add here, not init, so oks.get(0) is the payload of the first cb success.
     */
    private final List<Object> oks = new ArrayList<>();
    private Activity act;
    private JSMasterSDK sdk;

    private final JSMasterInitCallBack initCb = new JSMasterInitCallBack() {
        @Override public void onSuccess() { got.add("init ok"); }
        @Override public void onFail() { got.add("init fail"); }
    };

    private final JSMasterQuitCallBack quitCb = new JSMasterQuitCallBack() {
        @Override public void quit() { got.add("quit"); }
        @Override public void cancel() { got.add("cancel"); }
    };

    /**
     * The tag tells apart the callbacks of different calls in got; the type parameter sets the
     * payload class the tests cast to.
     */
    private <T> JSMasterCallBack<T> cb(final String tag) {
        return new JSMasterCallBack<T>() {
            @Override public void onSuccess(T t) { got.add(tag + " ok"); oks.add(t); }
            @Override public void onFailed(JSMasterErrorInfo e) { got.add(tag + " " + e.getCode() + " " + e.getMsg()); }
        };
    }

    /** A game's splash screen. */
    public static class Splash extends JSMasterSplashActivity {
        final List<String> steps = new ArrayList<>();
        @Override public void onSplashBefore(Context context, Bundle savedInstanceState) {
            ViewGroup content = findViewById(android.R.id.content);
            // Records the background colour of the first content child as an int, showing the
            // splash layout exists before onSplashBefore runs.
            steps.add("before " + ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        }
        @Override public void onSplashFinish() { steps.add("finish"); }
    }

    @Before
    public void setUp() throws Exception {
        // masterSDk is the singleton field; nulling it makes getInstance build a new SDK for each
        // test.
        Field f = JSMasterSDK.class.getDeclaredField("masterSDk");
        f.setAccessible(true);
        f.set(null, null);
        sdk = JSMasterSDK.getInstance();
        // setup() takes the activity through create, start and resume.
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void login() {
        sdk.initGameActivity(act, initCb);
        sdk.setFloatViewSwitchAccountListener(act, this.<JSMasterGotUserInfo>cb("switch"));
        sdk.login(act, this.<JSMasterGotUserInfo>cb("login"));
    }

    /** Runs r with System.exit turned into a SecurityException. */
    private static void noExit(Runnable r) {
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing all other permissions keeps the test runner working while this manager is
            // installed.
            @Override public void checkPermission(Permission perm) { }
            // A System.exit call throws here instead of ending the JVM; the catch in noExit
            // swallows it.
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            r.run();
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void appStartsAndInfo() {
        // Checks the manifest's application class, and that the channel application logged under
        // its tag at startup.
        assertTrue(RuntimeEnvironment.getApplication() instanceof JSMasterApplication);
        assertFalse(ShadowLog.getLogsForTag("ChannelQuickSDKApplication").isEmpty());
        assertEquals("quick", sdk.getChannelName());
        assertEquals("2.7.4_20230322", sdk.getPlatformVersion());
        assertFalse(sdk.hadPlatformQuitUI());
        assertEquals(0, sdk.getConfigKeys().length);
        assertNull(sdk.getUsername());
    }

    @Test
    public void splashAsksPrivacyOnceThenWaits2s() {
        Splash first = Robolectric.buildActivity(Splash.class).setup().get();
        // Idling runs the posted splash work, so the privacy dialog appears.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView iv = first.findViewById(first.getResources().getIdentifier("iv_splash", "id", first.getPackageName()));
        assertNotNull(iv.getDrawable());
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting privacy lets the splash finish at once and stores has_agree_guide as true.
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("before -1", "finish"), first.steps);
        assertTrue((Boolean) SharedPreferenceUtil.getPreference(first, "has_agree_guide", false));

        // A second launch has the stored consent, so no dialog appears; finish comes only after
        // 2000 ms, checked at 1900 ms and again at 2000 ms.
        Splash later = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(Arrays.asList("before -1"), later.steps);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("before -1", "finish"), later.steps);
        // The latest dialog is still the first one, which shows no second privacy prompt was made.
        assertSame(privacy, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void initFailsOnEmptyCodeAndLoginInitsAgain() {
        sdk.initGameActivity(act, initCb);
        sdk.setFloatViewSwitchAccountListener(act, this.<JSMasterGotUserInfo>cb("switch"));
        HashMap<String, Object> params = new HashMap<>();
        // An empty productCode makes this direct channel init fail, which the game sees as "init
        // fail" plus a -1000103 switch failure.
        params.put("productCode", "");
        params.put("productKey", "key");
        params.put("isLandscape", "false");
        ChannelQuickSDK.getInstance().init(act, params, sdk.resultCallback);
        // The two logins yield one "init ok" and then "login ok", so login runs init again after
        // the failed one.
        sdk.login(act, this.<JSMasterGotUserInfo>cb("login"));
        sdk.login(act, this.<JSMasterGotUserInfo>cb("login"));
        assertEquals(Arrays.asList("init ok", "init fail", "switch -1000103 用户失效", "init ok", "login ok"), got);
    }

    @Test
    public void loginSwitchLogoutAndCancel() {
        login();
        // The channel-UI switch gives "switch ok"; the following switch failure and the logout
        // each reach the switch listener as -1000103, and the cancelled login gives -2.
        User.getInstance().switchAccountInChannelUI(act);
        QuickSDK.getInstance().getSwitchAccountNotifier().onFailed("expired", "");
        sdk.logout(act, null);
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertEquals(Arrays.asList("init ok", "login ok", "switch ok", "switch -1000103 用户失效",
                "switch -1000103 用户失效", "login -2 登录取消"), got);
        JSMasterGotUserInfo user = (JSMasterGotUserInfo) oks.get(0);
        assertEquals("0", user.getParentChannelType());
        // The login token has 32 characters, and the switched account's uid differs from that of
        // the first login.
        assertEquals(32, user.getToken().length());
        assertNotEquals(user.getUid(), ((JSMasterGotUserInfo) oks.get(1)).getUid());
    }

    @Test
    public void payUnpaidWindowAndPaid() throws Exception {
        login();
        JSMasterCpPayInfo pay = new JSMasterCpPayInfo();
        pay.setProductName("钻石");
        pay.setCount(60);
        pay.setAmount(6);
        pay.setZoneId("s1");
        pay.getCpUserInfo().setRoleId("r1");
        sdk.doPayBySDK(act, pay, this.<Bundle>cb("pay"));
        // The second identical call, inside the SDK's time window after the first, adds nothing to
        // got; setting startTime to 0 below opens the window again.
        sdk.doPayBySDK(act, pay, this.<Bundle>cb("pay"));
        assertEquals(Arrays.asList("init ok", "login ok", "pay -100201 支付失败:unpaid: 钻石 x60, 6.0 for role r1@s1"), got);

        Field start = JSMasterBaseSDK.class.getDeclaredField("startTime");
        start.setAccessible(true);
        start.setLong(sdk, 0);
        // With the channel payment marked paid, the third call succeeds, and its Bundle is
        // oks.get(1), after the login user at index 0.
        Payment.getInstance().setPaidForTest(true);
        sdk.doPayBySDK(act, pay, this.<Bundle>cb("pay"));
        Bundle paid = (Bundle) oks.get(1);
        assertEquals(sdk.orderid, paid.getString("key_order_id"));
        // The channel's order id ends with "_" plus the SDK's own order id.
        assertTrue(paid.getString("quick_order_id").endsWith("_" + sdk.orderid));
    }

    @Test
    public void roleDataByAction() {
        sdk.initGameActivity(act, initCb);
        List<String> record = User.getInstance().getRoleRecord();
        int before = record.size();
        JSMasterPlatformSubUserInfo role = new JSMasterPlatformSubUserInfo();
        role.setZoneId("s1");
        role.setRoleId("r1");
        // Submits the same role for every JSMasterGameAction; the record gains exactly three
        // entries, with the flags false, true, false.
        for (JSMasterGameAction action : JSMasterGameAction.values()) {
            sdk.submitUserInfo(act, action, role);
        }
        assertEquals(Arrays.asList("s1/r1/false", "s1/r1/true", "s1/r1/false"), record.subList(before, record.size()));
    }

    @Test
    public void quitExitFailureAndOwnDialog() {
        sdk.initGameActivity(act, initCb);
        // With no channel quit UI, quit kills the process and calls System.exit, which is caught
        // here, after quitCb has already had "quit".
        noExit(new Runnable() {
            @Override public void run() { sdk.quit(act, quitCb); }
        });
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // A failed exit from the channel reaches the game as "cancel".
        QuickSDK.getInstance().getExitNotifier().onFailed("busy", "");
        // quitGame then shows the adapter's own dialog titled 退出; its positive button gives the
        // last "quit" and tries to exit again.
        ChannelQuickSDK.getInstance().quitGame(act);
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        noExit(new Runnable() {
            @Override public void run() {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        });
        assertEquals(Arrays.asList("init ok", "quit", "cancel", "quit"), got);
    }

    @Test
    public void lifecycleForwardedAndPermissionsHeldBack() {
        sdk.initGameActivity(act, initCb);
        List<String> calls = Sdk.getInstance().getCalls();
        int before = calls.size();
        sdk.onCreate(act);
        sdk.onStart(act);
        sdk.onRestart(act);
        sdk.onResume(act);
        sdk.onPause(act);
        sdk.onStop(act);
        sdk.onNewIntent(act, new Intent());
        sdk.onActivityResult(act, 7, Activity.RESULT_OK, null);
        // Code 8 is forwarded; once clz_rpr is saved as "1", code 9 is held back and never appears
        // in calls.
        sdk.onRequestPermissionsResult(act, 8, new String[0], new int[0]);
        SharedPreferenceUtil.savePreference(act, "clz_rpr", "1");
        sdk.onRequestPermissionsResult(act, 9, new String[0], new int[0]);
        sdk.onDestroy(act);
        // The forwarded onActivityResult and onRequestPermissionsResult entries carry their
        // request codes.
        assertEquals(Arrays.asList("onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop", "onNewIntent",
                "onActivityResult 7", "onRequestPermissionsResult 8", "onDestroy"), calls.subList(before, calls.size()));
    }
}
