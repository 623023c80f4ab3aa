/*
 * Gathers device, network, channel and player details and turns them into outgoing reports.
 * getUploadParamstoJson fills an AdParameter, serializes it with Gson, merges in the static
 * extensionMap entries and RSA-encrypts the result. reportGameData picks its path from
 * serverDevStr: while it is empty, events are handed to TrackerUtils.addTracker. Once
 * setServerDevStr receives a non-empty value, it starts TrackerUtils.uploadTracker once, and later
 * events are built into a signed parameter map passed to GameInfoUtils.startTimeCounter.
 * initParams clears and refetches the stored Google ad id in the background, then reports a
 * "startApp" event, while actSuccess and judgeAct share one preference key to record activation.
 */
package com.taldalia.game;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.taldalia.game.bean.AdParameter;
import com.taldalia.game.util.CheckEmulatorUtils;
import com.taldalia.game.util.DeviceUtils;
import com.taldalia.game.util.GameInfoUtils;
import com.taldalia.game.util.MobileInfoUtil;
import com.taldalia.game.util.NetAssistUtil;
import com.taldalia.game.util.RSAAndroid;
import com.taldalia.game.util.SDKTools;
import com.taldalia.game.util.SharedPreferencesUtils;
import com.taldalia.game.util.SystemUtil;
import com.taldalia.game.util.TrackerUtils;
import com.taldalia.game.util.URLSortAndEncode;
import com.taldalia.game.util.Util;
import com.taldalia.game.utils.NativeUtils;
import com.sywl.tools.ApplicationInformationUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 上报
 *
 */
public class IntegratedataSDK {
    /**
     * Written to the warning log at the start of every getUploadParamstoJson call.
     */
    public static final String VERSION = "1.4.7";
    private static final String TAG = "IntegratedataSDK";
    /**
     * Within this class it is only ever set to true, by gameBack.
     */
    public static boolean SWITCH_ACCOUNT = false;
    /**
     * Static, so it is shared by every instance; setExtensionParams fills it and
     * getUploadParamstoJson copies each entry into its JSON as a top-level string field.
     */
    public  static  Map<String, String> extensionMap;
    private static IntegratedataSDK instance;
    /**
     * Controls reportGameData: null or empty routes events to TrackerUtils, and any other value
     * sends them directly and is included as "server_dev_str".
     */
    public String serverDevStr;
    /**
     * Keeps uploadTracker to a single run per instance; it is never reset, so clearing
     * serverDevStr and setting it again does not start another upload.
     */
    private boolean isStart = false;

    /**
     * Lazily creates the shared instance on the first call and returns that same object
     * afterwards.
     */
    public static IntegratedataSDK getInstance() {
        if (instance == null)
            instance = new IntegratedataSDK();
        return instance;
    }

    public String getServerDevStr() {
        return serverDevStr;
    }

    /**
     * The value is stored even when empty, which switches reportGameData back to tracker queuing,
     * but only the first non-empty value triggers uploadTracker.
     */
    public void setServerDevStr(String serverDevStr, Context context) {
        this.serverDevStr = serverDevStr;
        if (!TextUtils.isEmpty(serverDevStr) && !isStart) {
            isStart = true;
            TrackerUtils.getInstance().uploadTracker(context);
        }
    }

    /**
     * Returns "" if gathering or serialization throws or if encryption fails; failures reading the
     * ad id, the version name or merging extensions are swallowed so the rest still goes out.
     */
    public String getUploadParamstoJson(Context context, Map<String, String> mapParams) {
        String jsonData = "";
        try {
            Log.w(TAG, "IntegratedataSDK" + VERSION);
            AdParameter adParameter = new AdParameter();
            adParameter.setUpload_platform(SDKTools.getPlatformFromJSON(context));
            adParameter.setProject_id(SDKTools.getProjectIdFromJSON(context));
            adParameter.setRh_channel(SDKTools.getInstance().getAppointParams(context, "TALDALIA_CHANNEL"));
            adParameter.setRh_sub_channel(SDKTools.getInstance().getAppointParams(context, "TALDALIA_SUB_CHANNEL"));
            adParameter.setRh_app_id(SDKTools.getInstance().getAppointParams(context, "TALDALIA_APPID"));
            adParameter.setRh_channel_master_id(SDKTools.getInstance().getAppointParams(context, "TALDALIA_CHANNEL_DEALER_ID"));
            adParameter.setRh_channel_master_sdk_name(SDKTools.getInstance().getAppointParams(context, "TALDALIA_CHANNEL_DEALER"));
            adParameter.setSdk_channel_id(SDKTools.getDPChannelIDFromJSON(context));
            adParameter.setSdk_app_id(SDKTools.getAPChannelIDFromJSON(context));
            adParameter.setSdk_ad_channel_id(SDKTools.getADChannelIDFromJSON(context));
            adParameter.setPackage_name(context.getPackageName());
            adParameter.setImei(MobileInfoUtil.getIMEI(context));
            adParameter.setDev_str(ApplicationInformationUtils.getInstance().getDevStr(context));
            adParameter.setOaid(Util.getOaid());
            // Read from the preference that initParams clears and refills in the background, so it
            // is "" until that fetch has finished.
            try {
                adParameter.setGps_adid(String.valueOf(SharedPreferencesUtils.getParam(context, "itd_google_gaid", "")));
            } catch (Exception e) {
            }
            adParameter.setAndroid_id(Util.getAndroidID(context));
            adParameter.setMac(SystemUtil.getMac(context));
            adParameter.setNetwork(String.valueOf(NetAssistUtil.getNetworkType(context)));
            // The emulator check runs first, so an emulated tablet is reported as "simulator", not
            // "tablet".
            adParameter.setDevice_type(CheckEmulatorUtils.isEmulator(context) ? "simulator" : SystemUtil.isPad(context) ? "tablet" : "phone");
            adParameter.setNetwork_type(NetAssistUtil.getNetworkTypeStr(context));
            adParameter.setMcc(SystemUtil.getMcc(context));
            adParameter.setMnc(SystemUtil.getMnc(context));
            // Player and attribution fields are filled only from the caller's map; with a null map
            // they are never set on the AdParameter.
            if (mapParams != null) {
                adParameter.setReferrer(Util.getStringParams(mapParams, "referrer"));
                adParameter.setUser_name(Util.getStringParams(mapParams, "user_name"));
                adParameter.setUser_id(Util.getStringParams(mapParams, "user_id"));
                adParameter.setRh_user_id(Util.getStringParams(mapParams, "rh_user_id"));
                adParameter.setRh_user_name(Util.getStringParams(mapParams, "rh_user_name"));
                adParameter.setRole_id(Util.getStringParams(mapParams, "role_id"));
                adParameter.setRole_lev(Util.getStringParams(mapParams, "role_lev"));
                adParameter.setRole_vip_lev(Util.getStringParams(mapParams, "role_vip_lev"));
                adParameter.setRole_name(Util.getStringParams(mapParams, "role_name"));
                adParameter.setServer_id(Util.getStringParams(mapParams, "server_id"));
                adParameter.setServer_name(Util.getStringParams(mapParams, "server_name"));
                adParameter.setExt(Util.getStringParams(mapParams, "ext"));
                adParameter.setIsOldUser(Util.getStringParams(mapParams, "is_old_user"));
                adParameter.setClick_date(Util.getStringParams(mapParams, "click_date"));
                adParameter.setInstall_date(Util.getStringParams(mapParams, "install_date"));
            }
            try {
                adParameter.setGameVersionName(SystemUtil.getVersionName(context));
            } catch (Exception e) {
            }
            adParameter.setModel(SystemUtil.getSystemModel());
            adParameter.setManufacturer(SystemUtil.getDeviceBrand());
            adParameter.setOs_ver(SystemUtil.getSystemVersion());
            adParameter.setAd_extension(SDKTools.getADExtensionFromJSON(context));
            adParameter.setLanguage(SystemUtil.getSystemLanguage());
            adParameter.setSdk_ver(SDKTools.getInstance().getAppointParams(context, "CHANNEL_SDK_VERSION_NAME"));

            // getIPAddress returns "" when no non-loopback IPv6 address exists, and in that case
            // the ipv6 field is left unset.
            String ipv6 = getIPAddress();
            if (!TextUtils.isEmpty(ipv6)) {
                adParameter.setIpv6(ipv6);
            }

            Gson gson = new Gson();
            jsonData = gson.toJson(adParameter);
        } catch (Exception e) {
            return "";
        }
        try {
            // Parses the Gson output back into a JSONObject so extra keys can be added; put
            // replaces same-named fields, so an extension key "imei" overwrites the collected
            // IMEI.
            if (extensionMap != null) {
                Set<Map.Entry<String, String>> set = extensionMap.entrySet();
                JSONObject jsonObject = new JSONObject(jsonData);
                for (Map.Entry<String, String> me : set) {
                    String key = me.getKey();
                    String value = me.getValue();
                    System.out.println(key + "---" + value);
                    jsonObject.put(key, value);
                }
                jsonData = jsonObject.toString();
            }
        }catch (Exception e){

        }

        String enCodeData = "";
        try {
            // The key passed to RSAAndroid.encryptByPrivateKey is the result of
            // NativeUtils.ofxhfuLfj applied to SDKTools' public key; if either call throws,
            // enCodeData stays "".
            String mPublicKey = NativeUtils.ofxhfuLfj(context, SDKTools.getInstance().getPublicKey(context));
            enCodeData = RSAAndroid.encryptByPrivateKey(jsonData, mPublicKey);
        } catch (Exception e) {
        }
        return enCodeData;
    }

    /**
     * Prefers the id stored under the activation key written by actSuccess, and only queries
     * Util.getImei when nothing is stored yet.
     */
    private String getPhoneImei(Context context) {
        String deviceId = (String) SharedPreferencesUtils.getParam(context,
                "SyUploadSDK_device_id", "");

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Util.getImei(context);
        }

        return deviceId;
    }


    public void actSuccess(Context context) {
        try {
            // Stores dev_str under the key judgeAct checks, so after this call judgeAct returns
            // true unless getDevStr returned an empty value.
            SharedPreferencesUtils.setParam(context, "SyUploadSDK_device_id", ApplicationInformationUtils.getInstance().getDevStr(context));
        } catch (Exception e) {

        }
    }

    /**
     * Returns true only when a non-empty device id is stored; a missing value or any exception
     * gives false.
     */
    public boolean judgeAct(Context context) {
        boolean isAct = false;
        try {

            String deviceId = (String) SharedPreferencesUtils.getParam(context,
                    "SyUploadSDK_device_id", "");

            if (!TextUtils.isEmpty(deviceId)) {
                isAct = true;
            }
        } catch (Exception e) {
        }
        return isAct;
    }




    /**
     * @param gameJson  event json string; "eventTime" is added when missing
     */
    public void reportGameData(Context context, Map<String, String> maps, String gameJson) {
        try {
            // In this branch eventTime is always overwritten with the current seconds, for example
            // 12,345,678 ms becomes 12345. An invalid gameJson throws here, and the outer catch
            // logs it and drops the event.
            if (TextUtils.isEmpty(serverDevStr)) {
                JSONObject jsonObject = new JSONObject(gameJson);
                try {
                    jsonObject.put("eventTime", System.currentTimeMillis() / 1000);
                } catch (Exception e) {
                }

                // The cast accepts null; a non-HashMap map throws ClassCastException, and the
                // outer catch logs it and drops the event.
                TrackerUtils.getInstance().addTracker((HashMap) maps, jsonObject.toString());
            } else {
                // Builds the direct report from the same sources that getUploadParamstoJson uses,
                // plus user_agent, app_type, rh_app_name and server_dev_str.
                Map<String, String> mapParams = new HashMap<String, String>();
                mapParams.put("upload_platform", SDKTools.getPlatformFromJSON(context));
                mapParams.put("project_id", SDKTools.getProjectIdFromJSON(context));

                mapParams.put("rh_channel", SDKTools.getInstance().getAppointParams(context, "TALDALIA_CHANNEL"));
                mapParams.put("rh_sub_channel", SDKTools.getInstance().getAppointParams(context, "TALDALIA_SUB_CHANNEL"));
                mapParams.put("rh_app_id", SDKTools.getInstance().getAppointParams(context, "TALDALIA_APPID"));
                mapParams.put("rh_app_name", "");
                mapParams.put("rh_channel_master_id", SDKTools.getInstance().getAppointParams(context, "TALDALIA_CHANNEL_DEALER_ID"));
                mapParams.put("rh_channel_master_sdk_name", SDKTools.getInstance().getAppointParams(context, "TALDALIA_CHANNEL_DEALER"));

                mapParams.put("sdk_channel_id", SDKTools.getDPChannelIDFromJSON(context));
                mapParams.put("sdk_app_id", SDKTools.getAPChannelIDFromJSON(context));
                mapParams.put("sdk_ad_channel_id", SDKTools.getADChannelIDFromJSON(context));
                mapParams.put("package_name", context.getPackageName());
                mapParams.put("imei", MobileInfoUtil.getIMEI(context));
                mapParams.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(context));
                mapParams.put("oaid", Util.getOaid());
                try {
                    mapParams.put("gps_adid", String.valueOf(SharedPreferencesUtils.getParam(context, "itd_google_gaid", "")));
                } catch (Exception e) {
                }
                mapParams.put("android_id", Util.getAndroidID(context));
                mapParams.put("mac", SystemUtil.getMac(context));
                mapParams.put("network", String.valueOf(NetAssistUtil.getNetworkType(context)));
                mapParams.put("network_type", NetAssistUtil.getNetworkTypeStr(context));
                mapParams.put("model", SystemUtil.getSystemModel());
                mapParams.put("manufacturer", SystemUtil.getDeviceBrand());
                mapParams.put("os_ver", SystemUtil.getSystemVersion());
                mapParams.put("ad_extension", SDKTools.getADExtensionFromJSON(context));
                mapParams.put("lanuage", SystemUtil.getSystemLanguage());
                mapParams.put("sdk_ver", SDKTools.getInstance().getAppointParams(context, "CHANNEL_SDK_VERSION_NAME"));
                mapParams.put("user_agent", SystemUtil.getUserAgent());

                mapParams.put("device_type", CheckEmulatorUtils.isEmulator(context) ? "simulator" : SystemUtil.isPad(context) ? "tablet" : "phone");
                mapParams.put("app_type", "1");

                mapParams.put("game_version_name", SystemUtil.getVersionName(context));
                mapParams.put("server_dev_str", serverDevStr);

                String ipv6 = getIPAddress();
                if (!TextUtils.isEmpty(ipv6)) {
                    mapParams.put("ipv6", ipv6);
                }

                // Caller entries go in after the collected fields, so they override them, but ts,
                // game_info and sign are written afterwards and cannot be overridden this way.
                if (maps != null) {
                    mapParams.putAll(maps);
                }

                mapParams.put("ts", "" + System.currentTimeMillis() / 1000);
                try {
                    JSONObject jsonObject = new JSONObject(gameJson);
                    // optString yields "" for a missing key, so only an absent or empty eventTime
                    // is stamped here; an existing one is kept, unlike the queuing branch. If
                    // gameJson does not parse, game_info is omitted and the report still goes out.
                    if (TextUtils.isEmpty(jsonObject.optString("eventTime"))) {
                        jsonObject.put("eventTime", System.currentTimeMillis() / 1000);
                        mapParams.put("game_info", jsonObject.toString());
                    } else {
                        mapParams.put("game_info", gameJson);
                    }
                } catch (Exception e) {
                }
                try {
                    // The signature covers every entry put so far. Encoded asterisks are turned
                    // back into literal "*" before signing. If signing throws, the map is sent
                    // without "sign".
                    String signContent = URLSortAndEncode.encrypt(mapParams);
                    if (signContent.contains("%2A")) {
                        signContent = signContent.replace("%2A", "*");
                    }
                    mapParams.put("sign", NativeUtils.getSign(context, signContent, "YOUR_SIGN_SECRET"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The finished parameter map, with its signature, is passed to
                // GameInfoUtils.startTimeCounter.
                GameInfoUtils.getInstance().startTimeCounter(context, mapParams);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception:" + e.toString());
        }
    }

    public void gameBack() {
        try {
            SWITCH_ACCOUNT = true;
        } catch (Exception e) {
        }
    }



    public void initParams(Context context) {
        try {
            // Clearing first means reports built before the background fetch completes carry an
            // empty gps_adid.
            SharedPreferencesUtils.setParam(context, "itd_google_gaid", "");

            ExecutorService es = Executors.newSingleThreadExecutor();
            es.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // getGoogleAdId is called twice, once for the check and once for the
                        // stored value; the value is written only if the preference is still
                        // empty.
                        if (!TextUtils.isEmpty(DeviceUtils.getGoogleAdId(context))) {
                            String googleId = (String) SharedPreferencesUtils.getParam(context, "itd_google_gaid", "");
                            if (TextUtils.isEmpty(googleId)) {
                                SharedPreferencesUtils.setParam(context, "itd_google_gaid", DeviceUtils.getGoogleAdId(context));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Lets the submitted task finish but accepts no more; each initParams call creates its
            // own single-thread executor.
            es.shutdown();
        } catch (Exception e) {
        }


        // Sent with a null map; while serverDevStr is still empty this event goes through the
        // tracker queue, not the signed direct path.
        try {
            JSONObject object = new JSONObject();
            object.put("eventType", "startApp");
            reportGameData(context, null, object.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Null or empty maps are ignored; the first call copies the entries, and later calls merge
     * into them, so a repeated key keeps its newest value.
     */
    public void setExtensionParams(Map<String,String> maps){
        if (maps != null && !maps.isEmpty()) {
            if (extensionMap == null)
                extensionMap = new HashMap<>(maps);
            else extensionMap.putAll(maps);
        }
    }

    /**
     * Delegates directly to GameInfoUtils.actionReport with the caller's prepared AdParameter.
     */
    public void actionReport(Context context,AdParameter adParameter) {
        GameInfoUtils.getInstance().actionReport(context, adParameter);
    }

    /**
     * Returns the first non-loopback IPv6 address in interface enumeration order, uppercased and
     * with any zone suffix removed, so "fe80::1%wlan0" becomes "FE80::1". IPv4 addresses are
     * skipped, and "" is returned when none is found or enumeration throws.
     */
    private static String getIPAddress() {
        String ipAddress = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                List<InetAddress> addrs = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
                        if (!isIPv4) {
                            int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                            return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                        }
                    }
                }
            }
            return ipAddress;
        } catch (Exception ex) {
            return ipAddress;
        }
    }
}
