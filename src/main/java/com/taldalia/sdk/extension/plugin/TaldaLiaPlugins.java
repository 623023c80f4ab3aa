/*
 * Connects host activity lifecycle calls and numeric extended-function requests to helper
 * singletons, and reacts to SDK events posted through EventHandler. onAppAttach registers one
 * listener that handles three event codes. Two of them pass an account id or a JSON string to a
 * crash-monitor class looked up by reflection. The third, after privacy consent, starts the log
 * manager, fetches a device string, then starts tracking and posts event 991005.
 * handleExtendedFunction lets a mock handler claim each request first, then dispatches by function
 * code, and most branches report back later through onExtendedFunctionInterfaceResult under the
 * same code. The static reflection fields are shared by every reflective call and are overwritten
 * on each one.
 */
package com.taldalia.sdk.extension.plugin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.IEventListener;
import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.sdk.extension.plugin.debug.ExtFunctionMockDataHandler;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.extension.plugin.utils.ClipboardUtil;
import com.taldalia.sdk.extension.plugin.utils.ExtendedFunctionUtils;
import com.taldalia.sdk.extension.plugin.utils.MarketUtils;
import com.taldalia.sdk.extension.plugin.utils.MediaHelper;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.plugin.TaldaLiaAdPublisher;
import com.taldalia.sdk.toolset.TaldaLiaTools;
import com.taldalia.sdk.utils.SharedPreferencesUtils;
import com.taldalia.sdk.verify.UToken;
import com.sy.base.tracking.TrackingSDK;
import com.sy.log.SyLogManager;
import com.sy.log.common.EnvironmentNum;
import com.sywl.tools.ApplicationInformationUtils;
import com.sywl.tools.deviceStr.IDevStrListener;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class TaldaLiaPlugins {

    private static final String TAG = "TaldaLiaPlugins";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static TaldaLiaPlugins instance = null;

    /**
     * Shared reflection state: the class name to load, its static accessor, and the method
     * currently being invoked. targetMethod is reassigned before each reflective call and also
     * feeds the log messages.
     */
    private static  String loadClassPath = "xcrash.SYMonitorCrash";
    private static  String instanceMethod = "getInstance";
    private static  String targetMethod = "";
    /**
     * Resolved again on every reflective call rather than reused, so the cached values only
     * reflect the most recent lookup.
     */
    private static  Class<?> crashClass = null;
    private static Object crashInstance = null;
    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static TaldaLiaPlugins getInstance(){
        if (instance == null) {
            instance = new TaldaLiaPlugins();
        }
        return instance;
    }

    /**
     * 初始化第三方支持环境
     */
    public void onAppAttach(Context base) {
        TaldaLiaLog.d(TAG + " onAppAttach");
        // The listener is registered under TAG as its key; codes other than the three handled
        // below fall through to the empty default.
        EventHandler.getInstance().addListener(new IEventListener() {
            @Override
            public void onEvent(Context context, int code, boolean isSucc, String strParams, Object objParams) {
                switch (code) {
                    // Account-id event: objParams must be a UToken, and a ClassCastException from
                    // the cast is caught by the inner catch and only logged.
                    case 991001:
                        try {
                            EventHandler.getInstance().makeCallLog("SYMonitorCrash.setAccountId");
                            try {
                                targetMethod = "setAccountId";
                                // The crash-monitor class and its singleton are looked up by name
                                // each time. If the class is absent, ClassNotFoundException is
                                // logged and nothing else happens, so the monitor is optional at
                                // runtime.
                                crashClass = Class.forName(loadClassPath);
                                Method getInstanceMethod = crashClass.getDeclaredMethod(instanceMethod);
                                crashInstance = getInstanceMethod.invoke(null);
                                String UId = ((UToken)objParams).getUID();
                                if(!TextUtils.isEmpty(UId)){
                                    TaldaLiaLog.d("execute " + targetMethod + " success......." + UId);
                                    // Looks up a public setAccountId(String) and calls it on the
                                    // singleton, only when the UID is non-empty.
                                    Method method = crashClass.getMethod(targetMethod, String.class);
                                    method.invoke(crashInstance, UId);
                                }else {
                                    TaldaLiaLog.d("execute " + targetMethod + " UId is empty");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                TaldaLiaLog.d("execute " + targetMethod + " exception is " + e.toString());
                            }
                        } catch (Exception e) {
                            TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                        }
                        break;
                    // Expand-JSON event: the same reflective lookup, but it calls
                    // setExpandJson(String, int) with the raw strParams and a fixed type value of
                    // 1; an empty string is only logged.
                    case 991002:
                        try {
                            EventHandler.getInstance().makeCallLog("SYMonitorCrash.setExpandJson");
                            try {
                                targetMethod = "setExpandJson";
                                crashClass = Class.forName(loadClassPath);
                                Method getInstanceMethod = crashClass.getDeclaredMethod(instanceMethod);
                                crashInstance = getInstanceMethod.invoke(null);
                                if (!TextUtils.isEmpty(strParams)) {
                                    TaldaLiaLog.d("execute auto " + "expend" + " success......." + strParams);
                                    final int expeandType = 1;
                                    Method method = crashClass.getMethod(targetMethod, String.class,int.class);
                                    method.invoke(crashInstance, strParams,expeandType);
                                } else {
                                    TaldaLiaLog.d("execute auto " + "expend" + " UId is empty");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                TaldaLiaLog.d("execute auto " + "expend" + " exception is " + e.toString());
                            }
                        } catch (Exception e) {
                            TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                        }
                        break;
                    // Privacy-agreed event: logs through android.util.Log instead of TaldaLiaLog,
                    // then starts logging, then the device-string and tracking chain.
                    case 991004:
                        try {
                            Log.d("TaldaLiaSDK", TAG + " EVENT_PRIVACY_AGREED");
                            try {
                                // Maps the server environment value to a log environment: 0 gives
                                // DEV, 2 gives OVERSEA_PRODUCE, and any other value, for example
                                // 1, gives DOMESTIC_PRODUCE. A failure here is swallowed, so the
                                // steps below still run.
                                int logEvn = TaldaLiaSDK.getInstance().getEnvTaldaLiaServerURL();
                                if (logEvn == 0) {//开发环境
                                    SyLogManager.getInstance().init(TaldaLiaSDK.getInstance().getContext(), EnvironmentNum.DEV);
                                } else if (logEvn == 2) {
                                    SyLogManager.getInstance().init(TaldaLiaSDK.getInstance().getContext(), EnvironmentNum.OVERSEA_PRODUCE);
                                } else {
                                    SyLogManager.getInstance().init(TaldaLiaSDK.getInstance().getContext(), EnvironmentNum.DOMESTIC_PRODUCE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // When the channel's dealer id is exactly "54", this return leaves
                            // onEvent entirely. Device-string init and tracking init are then
                            // skipped and 991005 is never posted; a missing key or null params
                            // continues normally.
                            SDKParams sdkParams = TaldaLiaSDK.getInstance().getChannelInfo();
                            if (sdkParams != null && sdkParams.contains("TALDALIA_CHANNEL_DEALER_ID")
                                    && sdkParams.getString("TALDALIA_CHANNEL_DEALER_ID").equals("54")) {
                                return;
                            }
                            EventHandler.getInstance().makeCallLog("ApplicationInformationUtils.initServerDevStr");
                            // The success and failure callbacks both initialise TrackingSDK and
                            // then post 991005. The event's flag carries the outcome and its
                            // string carries the device string, or "" on failure, so 991005
                            // listeners hear once per fetch either way.
                            ApplicationInformationUtils.getInstance().initServerDevStr(TaldaLiaSDK.getInstance().getContext(), new IDevStrListener() {
                                @Override
                                public void onSuccess(String devStr) {
                                    TaldaLiaLog.d("initServerDevStr success: " + devStr);
                                    TrackingSDK.getInstance().init(TaldaLiaSDK.getInstance().getContext(), null);
                                    EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), 991005, true, devStr, null);
                                }

                                @Override
                                public void onFailed(int errCode, String desc) {
                                    TaldaLiaLog.d("initServerDevStr fail, code=" + errCode + ", msg=" + desc);
                                    TrackingSDK.getInstance().init(TaldaLiaSDK.getInstance().getContext(), null);
                                    EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), 991005, false, "", null);
                                }
                            });
                        } catch (Exception e) {
                            TaldaLiaLog.e("EventHandler onEvent error: " + e.toString());
                        }
                        break;
                    default:
                        break;
                }
            }
        }, TAG);

        // After the listener is registered, the base context is handed to the device-info helper
        // and to PrivacyActivity.
        ApplicationInformationUtils.getInstance().onAppAttach(base);

        PrivacyActivity.onAppAttach(base);

    } // end of onAppAttach()

    /**
     * 标页面下一次 onResume 显示隐私条款
     */
    private boolean afterPause = false;
    /**
     * Shows the agreement check only on a resume that follows onPause, and clears the flag. The
     * first resume after launch never triggers it, because the flag starts false.
     */
    public void onResume() {
        if (afterPause) {
            PrivacyActivity.checkAndShowAgreement();
            afterPause = false;
        }
    }

    /**
     * 标页面下一次 onResume 显示隐私条款
     */
    public void onPause() {
        // Arms the one-shot check consumed by the next onResume.
        afterPause = true;
    }

    /**
     * 传递处理当前Activity接收到的系统回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 传递扩展功能中系统回调
        ExtendedFunctionUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        // 传递工具功能中系统回调
        TaldaLiaTools.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @param requestCode  请求会掉的标志位 独立的 不要重复
     * @param permissions  申请的权限列表
     * @param grantResults 对应权限列表按申请顺序的权限状态，0为同意，-1为拒绝
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // 传递工具功能中权限申请回调
        TaldaLiaTools.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns true when the request was handled, either by the mock pre-handler or by one of the
     * cases below. Unknown codes return whatever the mock post-handler decides. For most cases the
     * true result only means the request was dispatched; the real outcome arrives later through
     * onExtendedFunctionInterfaceResult tagged with the same code.
     */
    public boolean handleExtendedFunction(Context context, int functionCode, String strParams) {

        // The mock pre-handler gets first refusal; when it returns true, no real handler runs for
        // this code.
        if (ExtFunctionMockDataHandler.handleExtendedFunctionBefore(context, functionCode, strParams)) {
            return true;
        } else {
            switch (functionCode) {
                case 1007:
                    // These ExtendedFunctionUtils calls return nothing here, so any result sent
                    // back to the caller is up to that utility.
                    ExtendedFunctionUtils.getInstance().joinQQGroup(strParams);
                    break;

                case 1006:
                    ExtendedFunctionUtils.getInstance().checkJoinQQGroup(strParams);
                    break;

                case 1043:
                    ExtendedFunctionUtils.getInstance().checkAndInstallApk(strParams);
                    break;

                case 1009:
                    ExtendedFunctionUtils.getInstance().getPackageInfo();
                    break;

                case 1008:
                    ExtendedFunctionUtils.getInstance().getPushInfo();
                    break;

                case 1021:
                    // This branch passes the caller-supplied context, while most other branches
                    // use the SDK's stored context.
                    MarketUtils.getTools().launchAppDetail(context, strParams);
                    break;

                case 1014:
                    // Uses the SDK context rather than the context argument.
                    ExtendedFunctionUtils.getInstance().jumpOtherApp(TaldaLiaSDK.getInstance().getContext(), strParams);
                    break;

                case 8001:
                    ExtendedFunctionUtils.getInstance().share(strParams);
                    break;

                case 8002:
                    ExtendedFunctionUtils.getInstance().getShareData();
                    break;

                case 7003:
                    ExtendedFunctionUtils.getInstance().setTags(strParams);
                    break;

                case 7001:
                    ExtendedFunctionUtils.getInstance().setPushTag(strParams);
                    break;

                case 7002:
                    ExtendedFunctionUtils.getInstance().getPushData();
                    break;

                case 7004:
                    ExtendedFunctionUtils.getInstance().getTagList();
                    break;

                // Codes 9001 and 9002 go through ExtendedFunctionUtils, while 9000 below calls the
                // crash monitor's init directly via initHitbug, passing strParams as the app id.
                case 9001:
                    ExtendedFunctionUtils.getInstance().sendXcrashErrorMessage(strParams);
                    break;

                case 9002:
                    ExtendedFunctionUtils.getInstance().setXcrashExpandJson(strParams);
                    break;
                case 9000:
                    initHitbug(strParams);
                    break;

                case 10001:
                    ExtendedFunctionUtils.getInstance().getImsi(TaldaLiaSDK.getInstance().getContext());
                    break;

                case 1051:
                    ExtendedFunctionUtils.getInstance().checkResourcesSwitch();
                    break;

                case 1027:
                    // Codes 1027 and 1026 share showPrivacyDetail and differ only in the int
                    // argument: 0 here, 1 for 1026.
                    PrivacyActivity.showPrivacyDetail(TaldaLiaSDK.getInstance().getContext(), 0, strParams);
                    break;
                case 1026:
                    PrivacyActivity.showPrivacyDetail(TaldaLiaSDK.getInstance().getContext(), 1, strParams);
                    break;
                case 1040:
                    // Load results are wrapped as JSON before reporting. For example, the message
                    // "ok" is sent as {"message":"ok"}, and a JSON failure is only printed, so no
                    // result is sent for that callback.
                    TaldaLiaAdPublisher.getInstance().loadAd(strParams, new ResultListener() {
                        @Override
                        public void onSuccessResult(int code, String message) {
                            try {
                                JSONObject retJsonObject = new JSONObject();
                                retJsonObject.put("message", message);
                                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1040, true, retJsonObject.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailResult(int code, String message) {
                            try {
                                JSONObject retJsonObject = new JSONObject();
                                retJsonObject.put("message", message);
                                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1040, false, retJsonObject.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case 1041:
                    // Answers synchronously: ifLoaded becomes the success flag and the payload is
                    // always empty.
                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1041,
                            TaldaLiaAdPublisher.getInstance().ifLoaded(strParams), "");
                    break;
                case 1042:
                    // Unlike 1040 and 1073, show results pass the message through unwrapped.
                    TaldaLiaAdPublisher.getInstance().showAd(strParams, new ResultListener() {
                        @Override
                        public void onSuccessResult(int code, String message) {
                            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1042, true, message);
                        }

                        @Override
                        public void onFailResult(int code, String message) {
                            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1042, false, message);
                        }
                    });
                    break;
                case 1073:
                    // Combined load-and-show reports in the same {"message":...} JSON shape as
                    // 1040.
                    TaldaLiaAdPublisher.getInstance().loadAndShow(strParams, new ResultListener() {
                        @Override
                        public void onSuccessResult(int code, String message) {
                            try {
                                JSONObject retJsonObject = new JSONObject();
                                retJsonObject.put("message", message);
                                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1073, true, retJsonObject.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailResult(int code, String message) {
                            try {
                                JSONObject retJsonObject = new JSONObject();
                                retJsonObject.put("message", message);
                                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1073, false, retJsonObject.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;

                case 1048:
                    // On success the payload is the selected image's path string; on failure it is
                    // the tool's message.
                    TaldaLiaTools.getInstance().pickFromGallery(new ResultListener() {
                        @Override
                        public void onSuccessResult(int code, String imagePathString) {
                            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1048, true, imagePathString);
                        }

                        @Override
                        public void onFailResult(int code, String message) {
                            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1048, false, message);
                        }
                    });
                    break;
                case 1049:
                    TaldaLiaTools.getInstance().takePhoto(new ResultListener() {
                        @Override
                        public void onSuccessResult(int code, String imagePathString) {
                            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1049, true, imagePathString);
                        }

                        @Override
                        public void onFailResult(int code, String message) {
                            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1049, false, message);
                        }
                    });
                    break;
                case 1141040:

                    // Without a stored context the stored flag cannot be read, so a failure is
                    // reported at once and the method returns true.
                    if (TaldaLiaSDK.getInstance().getContext() == null) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1141040, false, "");

                        return true;
                    }

                    // Reads the saved "iaa_init_status" with false as the default; a null result
                    // is also treated as false. The flag itself is sent as the success value with
                    // an empty payload.
                    Boolean val = (Boolean) SharedPreferencesUtils.getParamOtherWay(TaldaLiaSDK.getInstance().getContext(), "iaa_init_status", false);
                    boolean mVal = false;
                    if (val != null) {
                        mVal = val.booleanValue();
                    }

                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1141040, mVal, "");

                    break;

                case 1052://写入剪贴板
                    // On success the written text is echoed back as the payload; on failure a
                    // fixed Chinese message meaning the write failed is sent.
                    boolean written = ClipboardUtil.write(TaldaLiaSDK.getInstance().getContext(), strParams);
                    if (written)
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1052, true, strParams);
                    else
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1052, false, "写入失败");
                    break;
                case 1053://读取剪贴板
                    // An empty or null clipboard counts as failure even if the read itself worked,
                    // so success always carries non-empty text.
                    String str = ClipboardUtil.read(TaldaLiaSDK.getInstance().getContext());
                    if (!TextUtils.isEmpty(str))
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1053, true, str);
                    else
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1053, false, "读取失败");
                    break;
                case 1019://获取设备评分
                    ExtendedFunctionUtils.getInstance().getDeviceScore(strParams);

                    break;
                case 1059:
                    TaldaLiaLog.d("1059 tryGetMedia");
                    try {
                        // strParams must be JSON with string keys "type" and "capture". If the
                        // JSON is malformed or a key is missing, the exception is caught here and
                        // a failed 1059 result is sent.
                        JSONObject jsonObject = new JSONObject(strParams);
                        final String strType = jsonObject.getString("type");
                        // Any type other than exactly "image" maps to 1, for example "video" gives
                        // 1. Capture is true only for the exact string "true", so "TRUE" gives
                        // false.
                        int type = strType.equals("image") ? 0 : 1;
                        final String strCapture = jsonObject.getString("capture");
                        boolean capture = strCapture.equals("true");

                        MediaHelper.tryGetMedia(TaldaLiaSDK.getInstance().getContext(), type, capture, new MediaHelper.MediaCallback() {
                            @Override
                            public void onSucceed(String path) {
                                // The success payload echoes the request's original type string
                                // next to the path, for example {"type":"image","path":"/x.jpg"}.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("type", strType);
                                    jsonObject.put("path", path);
                                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1059, true, jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1059, false, "json Build failure!");
                                }
                            }

                            @Override
                            public void onFail(String errMessage) {
                                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1059, false, errMessage);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A missing key or bad JSON reports failure with the exception message as
                        // the payload, which may be null.
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(1059, false, e.getMessage());
                    }
                    break;
                default:
                    // Codes not matched above go to the mock post-handler, and its boolean becomes
                    // this method's result, so false means nobody handled the code.
                    return ExtFunctionMockDataHandler.handleExtendedFunctionAfter(context, functionCode, strParams);
            }
            // Every matched case ends here with true, whether its result is reported
            // synchronously, asynchronously, or not at all.
            return true;
        }
    }

    /**
     * Initialises the crash monitor by reflection: it resolves the singleton, then calls
     * init(Application, String, callback type) with a null callback. The callback type is also
     * loaded by name, so if it is absent the lookup throws and is only printed. An empty app id
     * only logs. Nothing is reported back through onExtendedFunctionInterfaceResult in any case.
     */
    private void initHitbug(String appId) {
        try {
            EventHandler.getInstance().makeCallLog("SYMonitorCrash.init");
            targetMethod = "init";
            crashClass = Class.forName(loadClassPath);
            Method getInstanceMethod = crashClass.getDeclaredMethod(instanceMethod);
            crashInstance = getInstanceMethod.invoke(null);

            if (!TextUtils.isEmpty(appId)) {
                Log.d("TaldaLiaSDK", "excute initHitbug " + targetMethod + "......." + appId);
                Method method = crashClass.getMethod(targetMethod, Application.class, String.class, Class.forName("xcrash.SYMonitorCrashCallBack"));
                method.invoke(crashInstance, TaldaLiaSDK.getInstance().getApplication(), appId, null);
            } else {
                Log.d("TaldaLiaSDK", "initHitbug data is empty......." + appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
