/*
 * Adapts the game-facing JSMasterBaseSDK contract to the quick channel through the ChannelQuickSDK
 * singleton. Game calls for init, login, pay, role reports, quit and lifecycle are forwarded to
 * the channel, mostly with mActivity rather than the given context. The channel answers
 * asynchronously through the single resultCallback, which switches on ActionCode. A login result
 * goes through masterLogin, which exchanges the channel's login map for a JSMasterGotUserInfo kept
 * in mUserInfo; payment then uses that token to create a server order before the channel purchase
 * starts. The inited flag, set only by the INIT result, decides whether login starts the channel
 * login or re-runs initialization.
 */
package com.lib.jsmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jsgame.master.api.JSMasterBaseSDK;
import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterInitCallBack;
import com.jsgame.master.callback.JSMasterQuitCallBack;
import com.jsgame.master.contacts.JSMasterGameAction;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.pay.JSMasterGotPayInfo;
import com.jsgame.master.entity.user.JSMasterCpUserInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.entity.user.JSMasterPlatformSubUserInfo;
import com.jsgame.master.utils.ConfigUtil;
import com.jsgame.master.utils.LogUtil;
import com.jsgame.master.utils.ResourceUtil;
import com.lib.csmaster.sdk.ActionCode;
import com.lib.csmaster.sdk.ChannelQuickSDK;
import com.lib.csmaster.sdk.ChannelResultCallback;
import com.quicksdk.Sdk;

import java.util.HashMap;
import java.util.Map;

public class JSMasterSDK extends JSMasterBaseSDK {

    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static JSMasterSDK masterSDk;
    /**
     * True only after the channel reports INIT success; an INIT failure resets it to false. Read
     * by login.
     */
    private boolean inited;
    /**
     * Returned by getChannelName and passed as the channel name when exchanging login data and
     * creating orders.
     */
    private final String CHANNEL_NAME = "quick";
    private final int REQUESTCODE = 1000;
    private boolean isLandscape = true;
    /**
     * Order id of the latest server order created in channelPay; each successful order overwrites
     * it.
     */
    String orderid;
    /**
     * Set on each successful masterLogin; channelPay reads its token, so a payment needs a prior
     * successful login.
     */
    private JSMasterGotUserInfo mUserInfo;
    /**
     * Switch-account listener from setFloatViewSwitchAccountListener; masterLogin compares
     * callbacks against it by reference to tell a switch from a normal login.
     */
    private JSMasterCallBack<JSMasterGotUserInfo> switchCallBack;

    /**
     * The unsynchronized null check skips locking once the instance exists; the check inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static JSMasterSDK getInstance() {
        if (masterSDk == null) {
            synchronized (JSMasterSDK.class) {
                if (masterSDk == null) {
                    masterSDk = new JSMasterSDK();
                }
            }
        }
        return masterSDk;
    }

    /**
     * This overload does nothing; channel initialization starts only from the overload that takes
     * an init callback.
     */
    @Override
    public void initGameActivity(Activity activity) {

    }

    @Override
    public void initGameActivity(Activity activity, JSMasterInitCallBack initCallBack) {
        // The base call runs first; quickInit then uses mActivity, not the activity argument, and
        // its outcome arrives in the INIT branch of resultCallback, which reports to initCallBack.
        super.initGameActivity(activity, initCallBack);
        quickInit(mActivity);
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // Forwards mActivity, not the context argument, to the channel.
        ChannelQuickSDK.getInstance().onCreate(mActivity);
    }

    /**
     * Static, so it counts quickInit calls across instances and is only logged; login re-runs
     * quickInit while init has not succeeded, so values above 1 show retries.
     */
    private static int intcount = 0;

    /**
     * Missing productCode or productKey string resources become empty strings through getResString
     * instead of stopping init; the landscape flag comes from masterConfig, not from the
     * isLandscape field.
     */
    private void quickInit(Activity activity) {
        String productCode = getResString(activity, "productCode");
        String productKey = getResString(activity, "productKey");
        intcount++;
        Log.e("quicksdk--initcount", intcount + " productCode==" + productCode);
        Map<String, String> initMap = new HashMap<>();
        initMap.put("productCode", productCode);
        initMap.put("productKey", productKey);
        initMap.put("isLandscape", String.valueOf(masterConfig.isLandscape()));
        ChannelQuickSDK.getInstance().init(activity, initMap, resultCallback);
    }

    /**
     * Looks a string resource up by name. A null context or an unknown name (resource id 0) yields
     * an empty string, the latter also logged.
     */
    private String getResString(Context context, String resName) {
        if (context == null) return "";
        int resId = ResourceUtil.getStringId(context, resName);
            if (resId == 0) {
                Log.e("mengwan libMaster", "未找到 string 资源: " + resName);
                return "";
            }
            return context.getString(resId);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        // When the stored config value "clz_rpr" is "1" the channel does not receive the result;
        // any other value, including null, forwards it.
        String clz_rpr = ConfigUtil.getSWP(activity, "clz_rpr");
        if (!"1".equals(clz_rpr)) {
            LogUtil.i("==========quick:onRequestPermissionsResult==========");
            ChannelQuickSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void setFloatViewSwitchAccountListener(Context context, JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        super.setFloatViewSwitchAccountListener(context, callBack);
        // Kept so SWITCH results and forced-offline cases can reach the game.
        switchCallBack = callBack;
    }

    /**
     * Builds the onGotUserInfo request from the channel's login map; keys missing from loginMap
     * become null values. The value read under "parentChannelTyp" is sent as "parentChannelType".
     */
    public void masterLogin(final JSMasterCallBack<JSMasterGotUserInfo> callBack, Map<String, String> loginMap) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", loginMap.get("uid"));
        map.put("parentChannelType", loginMap.get("parentChannelTyp"));
        map.put("username", loginMap.get("username"));
        // The product code comes from the app's string resources, not from loginMap.
        map.put("product_code", getResString(mActivity, "productCode"));
        map.put("token", loginMap.get("token"));
        onGotUserInfo(mActivity, getChannelName(), map, new JSMasterCallBack<JSMasterGotUserInfo>() {
            @Override
            public void onSuccess(JSMasterGotUserInfo jsMasterGotUserInfo) {
                // Stored even when callBack is null, so later payments can still use the token.
                mUserInfo = jsMasterGotUserInfo;
                if (callBack != null) callBack.onSuccess(jsMasterGotUserInfo);
            }

            @Override
            public void onFailed(JSMasterErrorInfo masterErrorInfo) {
                if (callBack != null) {
                    // When this login came from an account switch, the server error is replaced by
                    // -1000103 "用户失效" so the game treats it as the user going offline; other
                    // callers get the server error unchanged. A null callBack drops the failure.
                    if (null != switchCallBack && callBack == switchCallBack) {
                        switchCallBack.onFailed(new JSMasterErrorInfo(-1000103, "用户失效"));
                    } else {
                        callBack.onFailed(masterErrorInfo);
                    }
                }
            }
        });
    }

    @Override
    public void login(Context context, JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        super.login(context, callBack);
        // Runs on the UI thread. Before init succeeds it only re-runs quickInit; INIT success
        // notifies initCallBack but does not start the channel login.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (inited) {
                    ChannelQuickSDK.getInstance().channelLogin(mActivity);
                } else {
                    quickInit(mActivity);
                }
            }
        });
    }

    /**
     * Listener given to ChannelQuickSDK.init; results for INIT, LOGIN, SWITCH, PURCHASE and EXIT
     * arrive here and are routed to the callback held for that action.
     */
    ChannelResultCallback resultCallback = new ChannelResultCallback() {

        @Override
        public void onSuccess(ActionCode actionCode, Object obj) {

            switch (actionCode) {
                case INIT:
                    // Set before notifying, so a login started from initCallBack goes straight to
                    // channelLogin.
                    inited = true;
                    if (initCallBack != null) {
                        Log.e("mengwan libMaster", "555555555");
                        initCallBack.onSuccess();
                    }
                    Log.e("mengwan libMaster", "666666666666");
                    break;
                case LOGIN:
                    if (obj != null) {
                        // Unchecked cast to a String map. masterLogin reads uid,
                        // parentChannelTyp, username and token from it.
                        Map<String, String> loginMap = (Map<String, String>) obj;
                        // Success goes through the server exchange in masterLogin; a null obj
                        // reports nothing to loginCallBack.
                        masterLogin(loginCallBack, loginMap);
                    }
                    break;
                case SWITCH:
                    if (obj != null) {
                        // A Map means the user switched accounts, and that user is logged in again
                        // with switchCallBack as the target. Any other non-null object reports the
                        // user as invalid; a null obj reports nothing.
                        if (obj instanceof Map){
                            Map<String, String> loginMap = (Map<String, String>) obj;
                            masterLogin(switchCallBack, loginMap);
                        }else if (switchCallBack!=null){
                            switchCallBack.onFailed(new JSMasterErrorInfo(-1000103, "用户失效"));
                        }

                    }
                    break;
                case PURCHASE:
                    if (obj != null) {
                        // The Bundle from the channel is passed to payCallBack as is; a null obj
                        // reports nothing.
                        Bundle bundle = (Bundle) obj;
                        payCallBack.onSuccess(bundle);
                    }
                    break;
                case EXIT:
                    // quitCallBack hears about the exit before the process is killed and
                    // System.exit runs.
                    if (quitCallBack != null) quitCallBack.quit();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    break;
            }
        }

        @Override
        public void onFailure(ActionCode actionCode, int msgCode, String msg) {
            switch (actionCode) {
                case INIT:
                    // Clearing inited makes the next login retry quickInit; if a switch listener
                    // is set, the user is also forced offline with -1000103.
                    inited = false;
                    if (initCallBack != null) {
                        initCallBack.onFail();
                        Log.e("mengwan libMaster", "7777777");
                    }
                    Log.e("mengwan libMaster", actionCode + "msg:" + msg);
                    if (null != switchCallBack){
                        switchCallBack.onFailed(new JSMasterErrorInfo(-1000103, "用户失效"));
                        Log.e("tag","强制用户下线");
                    }
                    break;
                case LOGIN:
                    if (loginCallBack != null) {
                        // Only login failures keep the channel's own code and message.
                        loginCallBack.onFailed(new JSMasterErrorInfo(msgCode, msg));
                    }
                    break;
                case SWITCH:
                    if (switchCallBack != null) {
                        // A failed switch is reported as -1000103 "用户失效" whatever the channel's
                        // code.
                        switchCallBack.onFailed(new JSMasterErrorInfo(-1000103, "用户失效"));
                        Log.e("quick", "用户切换小号---通知研发退去");
                    }
                    break;
                case PURCHASE:
                    // The channel message is kept but the code becomes -100201, the same code
                    // channelPay uses when order creation fails.
                    payCallBack.onFailed(new JSMasterErrorInfo(-100201, msg));
                    break;
                case EXIT:
                    // The quit did not complete, so the game is told through cancel.
                    if (quitCallBack != null) quitCallBack.cancel();
                    break;
            }
        }

    };

    @Override
    public void logout(final Context context, JSMasterCallBack<String> callBack) {
        LogUtil.i("==========logout==========");
        // Only asks the channel to log out; callBack is not called here.
        ChannelQuickSDK.getInstance().logout(mActivity);
    }


    @Override
    public void doPayBySDK(Context context, JSMasterCpPayInfo masterCpPayInfo, JSMasterCallBack<Bundle> masterPayCallBack) {
        // timeOut(startTime) returning false means another pay request came too soon; the request
        // is dropped with only a log, before super.doPayBySDK, so masterPayCallBack hears nothing.
        if (!timeOut(startTime)) {
            Log.e("mengwan libMaster", "支付操作频繁");
            return;
        }
        super.doPayBySDK(context, masterCpPayInfo, masterPayCallBack);
        channelPay(masterCpPayInfo);
    }

    /**
     * Runs in two steps: onGotOrderInfo creates a server order with the logged-in token, then on
     * success the channel purchase starts with that order's id and notify url. The purchase result
     * comes back in the PURCHASE branch of resultCallback.
     */
    private void channelPay(final JSMasterCpPayInfo masterCpPayInfo) {
        Map<String, Object> paymap = new HashMap<>();
        // mUserInfo must have been set by a successful masterLogin first; paymap is sent empty.
        onGotOrderInfo(mActivity, getChannelName(), mUserInfo.getToken(), masterCpPayInfo, paymap, new JSMasterCallBack<JSMasterGotPayInfo>() {
            @Override
            public void onSuccess(JSMasterGotPayInfo gotPayInfo) {
                LogUtil.e("mengwan libMaster", "生成订单成功");
                Map<String, Object> purchaseMap = new HashMap<>();
                orderid = gotPayInfo.getOrderId();
                JSMasterCpUserInfo userInfo = masterCpPayInfo.getCpUserInfo();
                purchaseMap.put("serverId", masterCpPayInfo.getZoneId());
                purchaseMap.put("serverName", masterCpPayInfo.getZoneName());
                purchaseMap.put("roleName", userInfo.getRoleName());
                purchaseMap.put("roleId", userInfo.getRoleId());
                purchaseMap.put("roleLevel", userInfo.getGameLevel());
                purchaseMap.put("vipLevel", userInfo.getVipLevel());
                purchaseMap.put("balance", userInfo.getBalance());
                purchaseMap.put("roleCreateTime", String.valueOf(userInfo.getRoleCTime()));
                purchaseMap.put("orderId", orderid);
                // productName is the name without the count and productDesc is the full name;
                // buyNum and amount are passed as given.
                purchaseMap.put("productName", masterCpPayInfo.getProductNameNoCount());
                purchaseMap.put("buyNum", masterCpPayInfo.getCount());
                purchaseMap.put("amount", masterCpPayInfo.getAmount());
                purchaseMap.put("productId", masterCpPayInfo.getProductId());
                purchaseMap.put("productDesc", masterCpPayInfo.getProductName());
                purchaseMap.put("extra", masterCpPayInfo.getExtraData());
                purchaseMap.put("notifyUrl", gotPayInfo.getNotify_url());
                ChannelQuickSDK.getInstance().channelPay(mActivity, purchaseMap);
            }

            @Override
            public void onFailed(JSMasterErrorInfo masterErrorInfo) {
                // The server error is replaced by a fixed -100201 "支付失败".
                payCallBack.onFailed(new JSMasterErrorInfo(-100201, "支付失败"));
            }
        });
    }

    @Override
    public void submitUserInfo(Context context, JSMasterGameAction masterGameAction, JSMasterPlatformSubUserInfo gameSubmitParam) {
        super.submitUserInfo(context, masterGameAction, gameSubmitParam);
        // ENTER_SERVER and LEVEL_UP send type 2 and CREATE_ROLE sends type 1; other actions reach
        // only the base class.
        if (masterGameAction == JSMasterGameAction.ENTER_SERVER) {
            submitSDKUserInfo(gameSubmitParam, false);
        } else if (masterGameAction == JSMasterGameAction.CREATE_ROLE) {
            submitSDKUserInfo(gameSubmitParam, true);
        } else if (masterGameAction == JSMasterGameAction.LEVEL_UP) {
            submitSDKUserInfo(gameSubmitParam, false);
        }
    }

    private void submitSDKUserInfo(JSMasterPlatformSubUserInfo gameSubmitParam, boolean type) {
        Log.e("mengwan libMaster", "power:" + gameSubmitParam.getPower() + "userInfo " + gameSubmitParam.toString());
        Map<String, Object> roleMap = new HashMap<>();
        roleMap.put("serverId", gameSubmitParam.getZoneId());
        roleMap.put("serverName", gameSubmitParam.getZoneName());
        roleMap.put("roleId", gameSubmitParam.getRoleId());
        roleMap.put("roleName", gameSubmitParam.getRoleName());
        roleMap.put("balance", gameSubmitParam.getBalance());
        roleMap.put("vipLevel", gameSubmitParam.getVipLevel());
        roleMap.put("roleLevel", gameSubmitParam.getGameLevel());
        roleMap.put("power", gameSubmitParam.getPower());
        roleMap.put("roleCreateTime", String.valueOf(gameSubmitParam.getRoleCTime()));
        // Party, profession and gender are sent as constants ("无" or "1"), not read from
        // gameSubmitParam.
        roleMap.put("partyName", "无");
        roleMap.put("partyId", "1");
        roleMap.put("partyRoleId", "1");
        roleMap.put("partyRoleName", "无");
        roleMap.put("professionId", "1");
        roleMap.put("profession", "无");
        roleMap.put("gameRoleGender", "无");
        // true, used only for CREATE_ROLE, maps to 1; false maps to 2.
        ChannelQuickSDK.getInstance().submitUserInfoData(mActivity, type ? 1 : 2, roleMap);
    }

    @Override
    public boolean hadPlatformQuitUI() {
        return ChannelQuickSDK.getInstance().hadPlatformQuitUI();
    }

    @Override
    public String[] getConfigKeys() {
        // No config keys are declared; an empty array is returned, not null.
        return new String[0];
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String getUsername() {
        return null;
    }

    @Override
    public String getPlatformVersion() {
        return ChannelQuickSDK.getInstance().getChannelSdkVersion();
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        // The lifecycle forwards here and below pass mActivity to the channel rather than the
        // context argument.
        ChannelQuickSDK.getInstance().onResume(mActivity);
    }

    @Override
    public void onStart(Context context) {
        super.onStart(context);
        ChannelQuickSDK.getInstance().onStart(mActivity);
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        ChannelQuickSDK.getInstance().onStop(mActivity);
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
        ChannelQuickSDK.getInstance().onRestart(mActivity);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        super.onNewIntent(context, intent);
        ChannelQuickSDK.getInstance().onNewIntent(mActivity, intent);
    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        ChannelQuickSDK.getInstance().onPause(mActivity);
    }

    @Override
    public void onDestroy(Context context) {
        // Both the base class and the channel receive mActivity here, not the context argument.
        super.onDestroy(mActivity);
        ChannelQuickSDK.getInstance().onDestroy(mActivity);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
        ChannelQuickSDK.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void quit(Context context, final JSMasterQuitCallBack quitCallBack) {
        LogUtil.i("==========quit==========");
        // Stored first because the EXIT branch of resultCallback reads quitCallBack to report quit
        // or cancel; the exit request goes to the quicksdk Sdk directly, not through
        // ChannelQuickSDK.
        this.quitCallBack = quitCallBack;
        Sdk.getInstance().exit(mActivity);
    }

}
