// Stand-in for the JSMaster master SDK (host that loads JSMasterSDK as its channel plug-in).
package com.jsgame.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.jsgame.master.callback.JSMasterCallBack;
import com.jsgame.master.callback.JSMasterInitCallBack;
import com.jsgame.master.callback.JSMasterQuitCallBack;
import com.jsgame.master.contacts.JSMasterGameAction;
import com.jsgame.master.entity.JSMasterErrorInfo;
import com.jsgame.master.entity.pay.JSMasterCpPayInfo;
import com.jsgame.master.entity.pay.JSMasterGotPayInfo;
import com.jsgame.master.entity.user.JSMasterGotUserInfo;
import com.jsgame.master.entity.user.JSMasterPlatformSubUserInfo;
import com.jsgame.master.utils.LogUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of a channel plug-in: keeps what the game hands in (activity, callbacks, pay time) for the
 * subclass, and stands in for the master server's login check and order creation.
 */
public abstract class JSMasterBaseSDK {
    /** Pays closer together than this are too frequent. */
    private static final long PAY_INTERVAL_MS = 3000;

    protected Activity mActivity;
    protected MasterConfig masterConfig = new MasterConfig();
    protected JSMasterInitCallBack initCallBack;
    protected JSMasterCallBack<JSMasterGotUserInfo> loginCallBack;
    protected JSMasterCallBack<Bundle> payCallBack;
    protected JSMasterQuitCallBack quitCallBack;
    protected long startTime;

    /** The master SDK's settings for this game. */
    public static class MasterConfig {
        private boolean landscape;

        public boolean isLandscape() {
            return landscape;
        }
    }

    public abstract void initGameActivity(Activity activity);

    /** Keeps the game's activity and init callback; the orientation is the activity's. */
    public void initGameActivity(Activity activity, JSMasterInitCallBack initCallBack) {
        mActivity = activity;
        this.initCallBack = initCallBack;
        masterConfig.landscape = activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void onCreate(Context context) {
        if (context instanceof Activity) mActivity = (Activity) context;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void setFloatViewSwitchAccountListener(Context context, JSMasterCallBack<JSMasterGotUserInfo> callBack) {
    }

    public void login(Context context, JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        loginCallBack = callBack;
    }

    public abstract void logout(Context context, JSMasterCallBack<String> callBack);

    /** Keeps the pay callback and the time this pay started. */
    public void doPayBySDK(Context context, JSMasterCpPayInfo payInfo, JSMasterCallBack<Bundle> callBack) {
        payCallBack = callBack;
        startTime = System.currentTimeMillis();
    }

    public void submitUserInfo(Context context, JSMasterGameAction action, JSMasterPlatformSubUserInfo subUserInfo) {
        LogUtil.i("submitUserInfo " + action);
    }

    public abstract boolean hadPlatformQuitUI();

    public abstract String[] getConfigKeys();

    public abstract String getChannelName();

    public abstract String getUsername();

    public abstract String getPlatformVersion();

    public void onResume(Context context) {
    }

    public void onStart(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public abstract void quit(Context context, JSMasterQuitCallBack quitCallBack);

    /** True when more than the pay interval has passed since start. */
    protected boolean timeOut(long start) {
        return System.currentTimeMillis() - start > PAY_INTERVAL_MS;
    }

    /**
     * Master-server login: the channel user in params becomes a master user whose token is the MD5
     * of the channel name and the params' values (by key); fails when uid is empty.
     */
    protected void onGotUserInfo(Context context, String channelName, Map<String, String> params,
                                 JSMasterCallBack<JSMasterGotUserInfo> callBack) {
        if (TextUtils.isEmpty(params.get("uid"))) {
            callBack.onFailed(new JSMasterErrorInfo(-1, "uid is empty"));
            return;
        }
        StringBuilder sign = new StringBuilder(channelName);
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sign.append('|').append(entry.getValue());
        }
        JSMasterGotUserInfo user = new JSMasterGotUserInfo();
        user.setUid(params.get("uid"));
        user.setUsername(params.get("username"));
        user.setParentChannelType(params.get("parentChannelType"));
        user.setToken(md5(sign.toString()));
        callBack.onSuccess(user);
    }

    /**
     * Master-server order: an order id made from the token, product and time, and the notify URL
     * of the channel; fails without a token.
     */
    protected void onGotOrderInfo(Context context, String channelName, String token, JSMasterCpPayInfo payInfo,
                                  Map<String, Object> params, JSMasterCallBack<JSMasterGotPayInfo> callBack) {
        if (TextUtils.isEmpty(token)) {
            callBack.onFailed(new JSMasterErrorInfo(-1, "token is empty"));
            return;
        }
        JSMasterGotPayInfo payResult = new JSMasterGotPayInfo();
        payResult.setOrderId(md5(token + payInfo.getProductId() + payInfo.getAmount() + System.nanoTime()).substring(0, 20));
        payResult.setNotify_url("http://127.0.0.1/jsmaster/pay/notify/" + channelName);
        callBack.onSuccess(payResult);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
