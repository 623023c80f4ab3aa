package com.taldalia.sdk.extension.plugin.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.SharedPreferencesUtils;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The extension codes TaldaLiaPlugins hands on; each answers the game through
 * TaldaLiaSDK.onExtendedFunctionInterfaceResult with its own code.
 */
public class ExtendedFunctionUtils {

    private static final String TAG = "ExtendedFunctionUtils";
    private static final String QQ_GROUP_URL = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D";
    private static ExtendedFunctionUtils instance;
    private String shareData = "";

    public static ExtendedFunctionUtils getInstance() {
        if (instance == null) {
            instance = new ExtendedFunctionUtils();
        }
        return instance;
    }

    private void answer(int code, boolean ok, String data) {
        TaldaLiaLog.d(TAG + " answer " + code + ", " + ok + ", " + data);
        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(code, ok, data);
    }

    private Context context() {
        return TaldaLiaSDK.getInstance().getContext();
    }

    /** 1007: opens QQ's join page for the group key; false when QQ cannot open it. */
    public void joinQQGroup(String key) {
        Intent intent = qqGroupIntent(key);
        boolean ok = intent.resolveActivity(context().getPackageManager()) != null;
        if (ok) {
            context().startActivity(intent);
        }
        answer(1007, ok, ok ? key : "未安装手Q或安装的版本不支持");
    }

    /** 1006: whether QQ can open the join page for the group key. */
    public void checkJoinQQGroup(String key) {
        answer(1006, qqGroupIntent(key).resolveActivity(context().getPackageManager()) != null, key);
    }

    private Intent qqGroupIntent(String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(QQ_GROUP_URL + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** 1043: starts the installer for the APK at the path when the file exists. */
    public void checkAndInstallApk(String path) {
        File apk = new File(TextUtils.isEmpty(path) ? "" : path);
        if (!apk.isFile()) {
            answer(1043, false, "文件不存在: " + path);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context().startActivity(intent);
            answer(1043, true, path);
        } catch (Exception e) {
            answer(1043, false, e.toString());
        }
    }

    /** 1009: package name, version name/code and app name as JSON. */
    public void getPackageInfo() {
        try {
            PackageManager pm = context().getPackageManager();
            PackageInfo info = pm.getPackageInfo(context().getPackageName(), 0);
            JSONObject json = new JSONObject();
            json.put("packageName", info.packageName);
            json.put("versionName", info.versionName);
            json.put("versionCode", info.versionCode);
            json.put("appName", String.valueOf(pm.getApplicationLabel(context().getApplicationInfo())));
            answer(1009, true, json.toString());
        } catch (Exception e) {
            answer(1009, false, e.toString());
        }
    }

    /** 1008: the push tag and tags the game set, as JSON. */
    public void getPushInfo() {
        try {
            JSONObject json = new JSONObject();
            json.put("pushTag", getParam("push_tag"));
            json.put("tags", tags());
            answer(1008, true, json.toString());
        } catch (Exception e) {
            answer(1008, false, e.toString());
        }
    }

    /** 7003: keeps the comma-separated tags. */
    public void setTags(String tags) {
        SharedPreferencesUtils.setParam(context(), "push_tags", tags == null ? "" : tags);
        answer(7003, true, tags);
    }

    /** 7001: keeps the push tag. */
    public void setPushTag(String tag) {
        SharedPreferencesUtils.setParam(context(), "push_tag", tag == null ? "" : tag);
        answer(7001, true, tag);
    }

    /** 7002: the push tag kept; false when none is set. */
    public void getPushData() {
        String tag = getParam("push_tag");
        answer(7002, !TextUtils.isEmpty(tag), tag);
    }

    /** 7004: the tags kept, as a JSON array. */
    public void getTagList() {
        answer(7004, true, tags().toString());
    }

    private String getParam(String key) {
        return (String) SharedPreferencesUtils.getParamOtherWay(context(), key, "");
    }

    private JSONArray tags() {
        JSONArray array = new JSONArray();
        for (String tag : getParam("push_tags").split(",")) {
            if (!TextUtils.isEmpty(tag.trim())) {
                array.put(tag.trim());
            }
        }
        return array;
    }

    /** 1014: starts another installed app by its package name. */
    public void jumpOtherApp(Context context, String pkg) {
        Intent intent = TextUtils.isEmpty(pkg) ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) {
            answer(1014, false, "应用未安装: " + pkg);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        answer(1014, true, pkg);
    }

    /** 8001: shares the text through the system share sheet and keeps it for 8002. */
    public void share(String data) {
        try {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, data);
            Intent chooser = Intent.createChooser(send, null);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context().startActivity(chooser);
            shareData = data == null ? "" : data;
            answer(8001, true, data);
        } catch (Exception e) {
            answer(8001, false, e.toString());
        }
    }

    /** 8002: the data last shared; false when nothing was shared. */
    public void getShareData() {
        answer(8002, !TextUtils.isEmpty(shareData), shareData);
    }

    /** 9001: hands an error message to the crash monitor. */
    public void sendXcrashErrorMessage(String message) {
        answer(9001, callCrashMonitor("sendErrorMessage", new Class<?>[]{String.class}, message), message);
    }

    /** 9002: hands the game's expand JSON to the crash monitor (type 0: set by the game). */
    public void setXcrashExpandJson(String json) {
        answer(9002, callCrashMonitor("setExpandJson", new Class<?>[]{String.class, int.class}, json, 0), json);
    }

    /**
     * Calls the crash monitor by name, as TaldaLiaPlugins does; false when it is absent.
     */
    private boolean callCrashMonitor(String name, Class<?>[] types, Object... args) {
        try {
            Class<?> crashClass = Class.forName("xcrash.SYMonitorCrash");
            Object crash = crashClass.getDeclaredMethod("getInstance").invoke(null);
            Method method = crashClass.getMethod(name, types);
            method.invoke(crash, args);
            return true;
        } catch (Exception e) {
            TaldaLiaLog.e(TAG + " SYMonitorCrash." + name + " error: " + e.toString());
            return false;
        }
    }

    /** 10001: the SIM's IMSI, "" when the phone permission is not granted. */
    public void getImsi(Context context) {
        String imsi = "";
        try {
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = tm.getSubscriberId();
            }
        } catch (Exception e) {
            TaldaLiaLog.e(TAG + " getImsi error: " + e.toString());
        }
        answer(10001, !TextUtils.isEmpty(imsi), imsi == null ? "" : imsi);
    }

    /** 1051: the config's RESOURCES_SWITCH. */
    public void checkResourcesSwitch() {
        String value = SDKTools.getConfig(context(), "RESOURCES_SWITCH", 2);
        answer(1051, !TextUtils.isEmpty(value), value);
    }

    /**
     * 1019: a 0-100 score from the CPU cores (10 each) and the memory (10 per GB), with both
     * figures, as JSON.
     */
    public void getDeviceScore(String params) {
        try {
            int cores = Runtime.getRuntime().availableProcessors();
            ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
            ((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mem);
            long memMb = mem.totalMem / (1024 * 1024);
            JSONObject json = new JSONObject();
            json.put("score", Math.min(100, cores * 10 + (int) (memMb / 1024) * 10));
            json.put("cores", cores);
            json.put("totalMemMB", memMb);
            answer(1019, true, json.toString());
        } catch (Exception e) {
            answer(1019, false, e.toString());
        }
    }

    /** Passes activity results on to the media picker (1059). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MediaHelper.onActivityResult(requestCode, resultCode, data);
    }
}
