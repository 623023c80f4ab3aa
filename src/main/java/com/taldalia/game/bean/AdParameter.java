/*
 * Mutable, write-only payload for one ad or attribution report. Callers fill it through setters,
 * and Gson reads the private fields directly when GameInfoUtils.actionReport turns it into the
 * JSON body. No getters exist, so nothing reads the values back through methods, and the JSON keys
 * come from the field names, not the setter names. A field that is never set stays null. Gson by
 * default leaves null fields out, so an unset value is missing from the report rather than sent as
 * an empty string.
 */
package com.taldalia.game.bean;

/**
 * The device, channel and player data of an ad/attribution report. Gson serialises it, so the
 * field names are the report's JSON names (the same names IntegratedataSDK.reportGameData sends).
 */
public class AdParameter {
    /**
     * The platform, project, channel and app ids are all strings, even where they hold numbers, so
     * they go out as JSON strings.
     */
    private String upload_platform;
    private String project_id;
    private String rh_channel;
    private String rh_sub_channel;
    private String rh_app_id;
    private String rh_channel_master_id;
    private String rh_channel_master_sdk_name;
    private String sdk_channel_id;
    private String sdk_app_id;
    private String sdk_ad_channel_id;
    /**
     * Device and network identifiers are taken as given, with no format check, so an empty string
     * from a helper such as Util.getOaid is sent as "".
     */
    private String package_name;
    private String imei;
    private String dev_str;
    private String oaid;
    private String gps_adid;
    private String android_id;
    private String mac;
    private String network;
    private String device_type;
    /**
     * This is a string, so a numeric code such as NetAssistUtil.getNetworkType's 4 must be turned
     * into text by the caller before it is set here.
     */
    private String network_type;
    private String mcc;
    private String mnc;
    private String referrer;
    /**
     * Account, role and server data of the player; role and VIP levels are strings as well.
     */
    private String user_name;
    private String user_id;
    private String rh_user_id;
    private String rh_user_name;
    private String role_id;
    private String role_lev;
    private String role_vip_lev;
    private String role_name;
    private String server_id;
    private String server_name;
    private String ext;
    private String is_old_user;
    /**
     * Click and install dates are free text; the class imposes no date format or time zone.
     */
    private String click_date;
    private String install_date;
    private String game_version_name;
    private String model;
    private String manufacturer;
    private String os_ver;
    private String ad_extension;
    private String language;
    private String sdk_ver;
    private String ipv6;

    public void setUpload_platform(String upload_platform) {
        this.upload_platform = upload_platform;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setRh_channel(String rh_channel) {
        this.rh_channel = rh_channel;
    }

    public void setRh_sub_channel(String rh_sub_channel) {
        this.rh_sub_channel = rh_sub_channel;
    }

    public void setRh_app_id(String rh_app_id) {
        this.rh_app_id = rh_app_id;
    }

    public void setRh_channel_master_id(String rh_channel_master_id) {
        this.rh_channel_master_id = rh_channel_master_id;
    }

    public void setRh_channel_master_sdk_name(String rh_channel_master_sdk_name) {
        this.rh_channel_master_sdk_name = rh_channel_master_sdk_name;
    }

    public void setSdk_channel_id(String sdk_channel_id) {
        this.sdk_channel_id = sdk_channel_id;
    }

    public void setSdk_app_id(String sdk_app_id) {
        this.sdk_app_id = sdk_app_id;
    }

    public void setSdk_ad_channel_id(String sdk_ad_channel_id) {
        this.sdk_ad_channel_id = sdk_ad_channel_id;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setDev_str(String dev_str) {
        this.dev_str = dev_str;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setGps_adid(String gps_adid) {
        this.gps_adid = gps_adid;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setRh_user_id(String rh_user_id) {
        this.rh_user_id = rh_user_id;
    }

    public void setRh_user_name(String rh_user_name) {
        this.rh_user_name = rh_user_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_lev(String role_lev) {
        this.role_lev = role_lev;
    }

    public void setRole_vip_lev(String role_vip_lev) {
        this.role_vip_lev = role_vip_lev;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /**
     * The setter name is camel case while the field is is_old_user. Gson goes by the field, so the
     * JSON key stays is_old_user, and renaming the field would change the report.
     */
    public void setIsOldUser(String is_old_user) {
        this.is_old_user = is_old_user;
    }

    public void setClick_date(String click_date) {
        this.click_date = click_date;
    }

    public void setInstall_date(String install_date) {
        this.install_date = install_date;
    }

    /**
     * As with setIsOldUser, the key sent is the field name game_version_name, not the setter name.
     */
    public void setGameVersionName(String game_version_name) {
        this.game_version_name = game_version_name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }

    public void setAd_extension(String ad_extension) {
        this.ad_extension = ad_extension;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSdk_ver(String sdk_ver) {
        this.sdk_ver = sdk_ver;
    }

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }
}
