package com.lib.csmaster.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelQuickSDK implements IChannel {
    private static final String TAG = ChannelQuickSDK.class.getSimpleName();
    private static ChannelQuickSDK channelQuickSDK;

    /**
     * 需要回调的
     */
    private ChannelResultCallback callback;
    /**
     * 渠道activity
     */
    private Activity mActivity;

    /**
     * Private so that getInstance is the only way to obtain the single instance.
     */
    private ChannelQuickSDK() {
    }

    /**
     * 初始化实例
     */
    public static ChannelQuickSDK getInstance() {
        // Lazily creates the one shared instance; the second null check inside the lock stops two
        // racing threads from both constructing it.
        if (channelQuickSDK == null) {
            synchronized (ChannelQuickSDK.class) {
                if (channelQuickSDK == null) {
                    channelQuickSDK = new ChannelQuickSDK();
                }
            }
        }

        return channelQuickSDK;
    }

    @Override
    public void init(final Context context, Object obj, final ChannelResultCallback mCallback) {
        // Every notifier below reads this field when its event fires, so a later init call
        // redirects all results to the newest callback.
        callback = mCallback;
        // The context must be an Activity, otherwise this throws ClassCastException.
        mActivity = (Activity) context;
        // obj must be a HashMap with "productCode", "productKey" and "isLandscape"; a missing key
        // throws NullPointerException before anything is registered.
        HashMap<String, Object> hashMap = (HashMap<String, Object>) obj;
        String productCode = (hashMap.get("productCode")).toString();
        String productKey = (hashMap.get("productKey")).toString();
        // Only the String "true" turns landscape on; a Boolean true, or any other value, gives
        // false.
        boolean isLandscape = (hashMap.get("isLandscape")).equals("true");
        Log.e(TAG, "======init====== 开始初始化");


        QuickSDK.getInstance().setIsLandScape(isLandscape);

        // All notifiers are registered before the init call at the end of this method, so that
        // call's outcome and later events already have a listener.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {// 初始化成功

                Log.e(TAG, "======init======初始化成功");
                if (ChannelQuickSDK.this.callback != null) {
                    mCallback.onSuccess(ActionCode.INIT, "初始化成功");
                }

            }

            @Override
            public void onFailed(String message, String trace) {// 初始化失败
                Log.e(TAG, "======init======初始化失败 message:" + message + ", trace:" + trace);
                if (ChannelQuickSDK.this.callback != null) {
                    mCallback.onFailure(ActionCode.INIT, -1, "初始化失败:" + message);
                }

            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) { // 登录成功

                Log.e(TAG,
                        "登录成功: "
                                + ", username:" + userInfo.getUserName()
                                + " , Uid:" + userInfo.getUID()
                                + " , channel:" + Extend.getInstance().getChannelType()
                                + " , channel父渠道号:" + Extend.getInstance().getParentChannelType()
                );

                // A successful login and a successful account switch send the same user map, told
                // apart only by the action code.
                banMaLogin_CB(ActionCode.LOGIN, userInfo);
            }

            @Override
            public void onCancel() { // 登录取消
                Log.e(TAG, "登录取消");
                if (ChannelQuickSDK.this.callback != null) {
                    // Cancel uses code -2, so the caller can tell it apart from a failure (-1).
                    ChannelQuickSDK.this.callback.onFailure(ActionCode.LOGIN, -2, "登录取消");
                }
            }

            @Override
            public void onFailed(String message, String trace) { // 登录失败
                Log.e(TAG, "登录失败 message:" + message + ", trace:" + trace);
                if (ChannelQuickSDK.this.callback != null) {
                    ChannelQuickSDK.this.callback.onFailure(ActionCode.LOGIN, -1, "登录失败:" + message);
                }
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "Logout 登出成功");
                if (ChannelQuickSDK.this.callback != null) {
                    // A successful logout is reported as a SWITCH failure with -1000103, the same
                    // code a failed switch uses, so the caller gets one signal meaning "user
                    // invalid".
                    ChannelQuickSDK.this.callback.onFailure(ActionCode.SWITCH, -1000103, "用户失效");
                }
            }

            @Override
            public void onFailed(String message, String trace) {
                // A failed logout is logged only; the caller is not told.
                Log.e(TAG, "注销失败，不做处理");
            }

        });


        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) { // 注销成功
                Log.e(TAG, "Switch 注销成功");

                banMaLogin_CB(ActionCode.SWITCH, userInfo);
            }

            @Override
            public void onCancel() {
                // A cancelled switch is logged only; the caller is not told.
                Log.e(TAG, "切换账号取消");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG, "切换账号失败");
                if (ChannelQuickSDK.this.callback != null) {
                    ChannelQuickSDK.this.callback.onFailure(ActionCode.SWITCH, -1000103, message);
                }
            }
        });


        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // 支付成功
                Log.e(TAG, "支付成功 cpOrderID:" + cpOrderID);
                Bundle bundle = new Bundle();
                if (ChannelQuickSDK.this.callback != null) {
                    // "key_order_id" carries the game's own order id, "quick_order_id" the SDK's
                    // order id.
                    bundle.putString("key_order_id", cpOrderID);
                    bundle.putString("quick_order_id", sdkOrderID);
                    ChannelQuickSDK.this.callback.onSuccess(ActionCode.PURCHASE, bundle);
                }
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {  // 支付失败
                Log.e(TAG, "支付失败 message:" + message + ", trace:" + trace);
                if (ChannelQuickSDK.this.callback != null) {
                    ChannelQuickSDK.this.callback.onFailure(ActionCode.PURCHASE, -1, "支付失败:" + message);
                }
            }

            @Override
            public void onCancel(String cpOrderID) {
                Log.e(TAG, "支付取消 cpOrderID:" + cpOrderID);
                if (ChannelQuickSDK.this.callback != null) {
                    // Cancel reuses code -1, so the caller sees a cancel and a failure as the same
                    // code and only the message differs.
                    ChannelQuickSDK.this.callback.onFailure(ActionCode.PURCHASE, -1, "支付取消:");
                }
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {

            @Override
            public void onSuccess() { // 退出成功
                Log.e(TAG, "退出成功，游戏在此做自身的退出逻辑处理");
                // With a callback set, quitting is left to the game; the process is ended here
                // only when no callback exists.
                if (ChannelQuickSDK.this.callback != null) {
                    ChannelQuickSDK.this.callback.onSuccess(ActionCode.EXIT, "退出成功");
                } else {
                    killAllProcess(mActivity);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }

            @Override
            public void onFailed(String message, String trace) {// 退出失败
                if (ChannelQuickSDK.this.callback != null) {
                    ChannelQuickSDK.this.callback.onFailure(ActionCode.EXIT, -1, "退出失败，不做处理");
                }
            }
        });

        Sdk.getInstance().init(mActivity, productCode, productKey);
    }

    /**
     * 将登录用户信息回调给游戏
     */
    private void banMaLogin_CB(ActionCode actionCode, UserInfo info) {

        HashMap<String, String> hashMap = new HashMap<>();
        // Appending "" turns a null UID into the text "null"; the other fields are stored as
        // returned and may be null.
        hashMap.put("uid", info.getUID() + "");
        hashMap.put("username", info.getUserName());
        hashMap.put("token", info.getToken());
        hashMap.put("channelToken", info.getChannelToken());
        hashMap.put("age", info.getAge());
        hashMap.put("realName", info.getRealName());
        hashMap.put("extra", info.getExtra());
        hashMap.put("platformUid", info.getPlatformUid());
        hashMap.put("platformUsername", info.getPlatformUsername() + "");
        // The keys "parentChannelTyp" and "channelTyp" are spelled this way; callers must read
        // them with these exact names.
        hashMap.put("parentChannelTyp", Extend.getInstance().getParentChannelType() + "");
        hashMap.put("channelTyp", Extend.getInstance().getChannelType() + "");

        if (ChannelQuickSDK.this.callback != null) {
            ChannelQuickSDK.this.callback.onSuccess(actionCode, hashMap);
        }
    }

    /**
     * 强制退出程序
     */
    private void killAllProcess(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
        // Other pids are killed first; killing the own process first would end this loop before
        // the rest were reached.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : mList) {
            Log.e(TAG, "AppProcess name==" + runningAppProcessInfo.processName);
            if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                android.os.Process.killProcess(runningAppProcessInfo.pid);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    //登录
    @Override
    public void channelLogin(Context context) {
        // The context must be an Activity.
        User.getInstance().login((Activity) context);
    }


    //支付
    @Override
    public void channelPay(Context context, Object obj) {
        // A null or empty map returns without paying and without any callback.
        if (obj == null) return;
        // A missing key throws NullPointerException, and a "buyNum" that is not an integer (e.g.
        // "1.5") throws NumberFormatException; both are caught below, so the payment is not
        // started and the caller gets a failure. "amount" feeds both amount and price, e.g. "6"
        // gives 6.0 for each.
        try {
            Map<String, Object> objMap = (Map<String, Object>) obj;
            if (objMap.size() == 0) return;

            //===========================
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            //获取当前登录的游戏区服ID
            gameRoleInfo.setServerID(objMap.get("serverId").toString());
            //获取当前登录的游戏区服名称
            gameRoleInfo.setServerName(objMap.get("serverName").toString());
            //获取当前登录的游戏角色名称
            gameRoleInfo.setGameRoleName(objMap.get("roleName").toString());
            //获取当前登录的游戏角色ID
            gameRoleInfo.setGameRoleID(objMap.get("roleId").toString());
            //获取当前游戏角色余额
            gameRoleInfo.setGameBalance(objMap.get("balance").toString());
            //获取当前游戏用户的VIP等级
            gameRoleInfo.setVipLevel(objMap.get("vipLevel").toString());
            //获取当前玩家的游戏等级
            gameRoleInfo.setGameUserLevel(objMap.get("roleLevel").toString());
            //获取角色的创建时间
            gameRoleInfo.setRoleCreateTime(objMap.get("roleCreateTime").toString());
            //公会名称固定为无
            gameRoleInfo.setPartyName("无");
            //===========================

            OrderInfo orderInfo = new OrderInfo();
            //游戏订单号
            orderInfo.setCpOrderID(objMap.get("orderId").toString());
            //道具名称
            orderInfo.setGoodsName(objMap.get("productName").toString());
            //道具数量
            orderInfo.setCount(Integer.valueOf(objMap.get("buyNum").toString()));
            //充值金额
            orderInfo.setAmount(Double.valueOf(objMap.get("amount").toString()));
            //道具ID
            orderInfo.setGoodsID(objMap.get("productId").toString());
            //道具描述
            orderInfo.setGoodsDesc(objMap.get("productDesc").toString());
            //调用的金额
            orderInfo.setPrice(Double.valueOf(objMap.get("amount").toString()));
            //透传信息
            orderInfo.setExtrasParams(objMap.get("extra").toString());
            //道具游戏发货回调地址
            orderInfo.setCallbackUrl(objMap.get("notifyUrl").toString());
            //===========================

            Payment.getInstance().pay((Activity) context, orderInfo, gameRoleInfo);

        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(ActionCode.PURCHASE, -1, "支付失败:" + e);
            }
        }
    }


    //数据上报
    @Override
    public void submitUserInfoData(Context context, Object extendDataTyp, Object extendData) {

        // No try here: a missing key, or a non-HashMap argument, throws straight to the caller.
        Map<String, Object> roleMap = (HashMap<String, Object>) extendData;

        GameRoleInfo roleInfo = new GameRoleInfo();
        // 获取当前登录的游戏区服ID
        roleInfo.setServerID(roleMap.get("serverId").toString());
        // 获取当前登录的游戏区服名称
        roleInfo.setServerName(roleMap.get("serverName").toString());
        // 获取当前登录的游戏角色名称
        roleInfo.setGameRoleName(roleMap.get("roleName").toString());
        // 获取当前登录的游戏角色ID
        roleInfo.setGameRoleID(roleMap.get("roleId").toString());
        // 获取当前登录的游戏角色余额
        roleInfo.setGameBalance(roleMap.get("balance").toString());
        // 获取当前游戏角色VIP等级
        roleInfo.setVipLevel(roleMap.get("vipLevel").toString());
        // 获取当前玩家的游戏等级
        roleInfo.setGameUserLevel(roleMap.get("roleLevel").toString());
        // 获取角色战力
        roleInfo.setGameRolePower(roleMap.get("power").toString());
        // 角色的创建时间
        roleInfo.setRoleCreateTime(roleMap.get("roleCreateTime").toString());
        // 公会信息
        roleInfo.setPartyName(roleMap.get("partyName").toString());
        roleInfo.setPartyId(roleMap.get("partyId").toString());
        roleInfo.setGameRoleGender(roleMap.get("gameRoleGender").toString());
        roleInfo.setPartyRoleId(roleMap.get("partyRoleId").toString());
        roleInfo.setPartyRoleName(roleMap.get("partyRoleName").toString());
        roleInfo.setProfessionId(roleMap.get("professionId").toString());
        roleInfo.setProfession(roleMap.get("profession").toString());

        // 游戏好友列表固定为无
        roleInfo.setFriendlist("无");
        //===========================

        if (((Integer) extendDataTyp).intValue() == 1) {
            // Type 1 passes true, types 2 and 3 pass false; any other Integer builds roleInfo but
            // submits nothing, and a non-Integer type throws ClassCastException.
            User.getInstance().setGameRoleInfo((Activity) context, roleInfo, true);

        } else if (((Integer) extendDataTyp).intValue() == 2 || ((Integer) extendDataTyp).intValue() == 3) {

            User.getInstance().setGameRoleInfo((Activity) context, roleInfo, false);

        }
    }


    public void logout(Activity activity) {
        User.getInstance().logout(activity);
    }

    @Override
    public void quitGame(Context context) {
        // When the channel shows its own exit dialog, exit is called directly so the player never
        // sees two dialogs; the result arrives through the ExitNotifier.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(((Activity) context));
        } else {

            // The cancel button has no listener, so it only closes the dialog and nothing is
            // reported.
            new AlertDialog.Builder((Activity) context).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Sdk.getInstance().exit(((Activity) context));
                }
            }).setNegativeButton("取消", null).show();
        }
    }

    public boolean hadPlatformQuitUI() {
        Log.e(TAG, "渠道是否有退出框 hadPlatformQuitUI：" + QuickSDK.getInstance().isShowExitDialog());

        return QuickSDK.getInstance().isShowExitDialog();
    }

    /**
     * The lifecycle methods below must be called from the matching methods of the host Activity.
     */
    public void onCreate(final Activity act) {
        Sdk.getInstance().onCreate(act);
    }

    public void onStart(final Activity act) {
        Sdk.getInstance().onStart(act);
    }

    public void onRestart(final Activity act) {
        Sdk.getInstance().onRestart(act);
    }

    public void onPause(final Activity act) {
        Sdk.getInstance().onPause(act);
    }

    public void onResume(final Activity act) {
        Sdk.getInstance().onResume(act);
    }

    public void onStop(final Activity act) {
        Sdk.getInstance().onStop(act);
    }

    public void onDestroy(final Activity act) {
        Sdk.getInstance().onDestroy(act);
    }

    public void onNewIntent(final Activity act, Intent intent) {
        // The activity argument is not passed on here.
        Sdk.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(final Activity act, int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(act, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(final Activity act, int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The activity argument is not passed on here.
        Sdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public String getChannelSdkVersion() {
        // A fixed string; it is not read from the library at run time.
        return "2.7.4_20230322";
    }
}
