package com.sy.log;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sy.log.common.EnvironmentNum;
import com.sy.log.manager.ContextManager;
import com.sy.log.manager.DeviceManager;
import com.sy.log.manager.PackagerManager;
import com.taldalia.sdk.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The device log library: on init it collects the device and app info of DeviceManager and
 * PackagerManager and posts it, with the environment's name, to the server's "/log/device".
 */
public class SyLogManager {
    private static volatile SyLogManager instance;
    private EnvironmentNum environment;

    public static SyLogManager getInstance() {
        if (instance == null) {
            synchronized (SyLogManager.class) {
                if (instance == null) {
                    instance = new SyLogManager();
                }
            }
        }
        return instance;
    }

    private SyLogManager() {

    }

    public void init(final Context context, EnvironmentNum environment) {
        ContextManager.getInstance().setContext(context);
        if (context instanceof Activity) {
            DeviceManager.getInstance().setContext((Activity) context);
        }
        this.environment = environment;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String answer = HttpUtils.post(context, "/log/device", collect(context).toString(), "application/json");
                    Log.i(SyMonitorCollectionManager.TAG, "device log answer: " + answer);
                } catch (Exception e) {
                    Log.e(SyMonitorCollectionManager.TAG, "device log failed: " + e);
                }
            }
        }, SyMonitorCollectionManager.TAG).start();
    }

    private JSONObject collect(Context context) throws Exception {
        DeviceManager device = DeviceManager.getInstance();
        PackagerManager packager = PackagerManager.getInstance();
        JSONObject json = new JSONObject();
        json.put("environment", environment.name());
        json.put("android_id", device.getAndroidID());
        json.put("is_tablet", device.isTablet());
        json.put("sn", device.getSN());
        json.put("address", device.getAddress());
        json.put("system_startup_time", device.getSystemStartupTime());
        json.put("input_list", device.getInputList());
        json.put("wifi_ssid", device.getConnectWifiSsid());
        json.put("battery_level", device.batteryLevel());
        json.put("model", device.getSystemModel());
        json.put("sensor_size", device.getSensorSize());
        json.put("manufacturer", device.getManufacturer());
        json.put("device_serial", device.getDeviceSerial());
        String[] abis = device.getSupportedAbis();
        json.put("supported_abis", abis == null ? new JSONArray() : new JSONArray(abis));
        json.put("primary_abi", device.getPrimaryAbi());
        json.put("area", device.getCurrenArea(context));
        json.put("display_metrics", device.getDisplayMetrics(context));
        json.put("time_zone", device.getCurrentTimeZone());
        json.put("effect_id", packager.getEffectId());
        json.put("channel_dealer", packager.getChannelDealer());
        json.put("channel_dealer_id", packager.getChannelDealerId());
        json.put("app_id", packager.getAppId());
        json.put("channel_id", packager.getChannelId());
        json.put("sub_channel_id", packager.getSubChannelId());
        json.put("app_name", packager.getAppName());
        json.put("package_name", packager.getPackageName(context));
        json.put("version_name", packager.getVersionName(context));
        json.put("version_code", packager.getVersionCode(context));
        json.put("app_infos", new JSONArray(new Gson().toJson(packager.getAppInfos())));
        json.put("package_infos", packager.getPackageInfos());
        json.put("permission_closed", packager.isPermissionClosed());
        json.put("game_developer_app_id", packager.getGameDeveloperAppId(context));
        json.put("sdk_ver", packager.getSdkVer(context));
        return json;
    }
}
