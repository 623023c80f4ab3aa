/*
 * Turns each named analytics event into a call on the TrackingSDK singleton, with every parameter
 * converted to a string; for example, result 1 becomes "1" and an event time of 1700 becomes
 * "1700". Most events go through report with a ParamsProvider. Its build() assembles a fresh
 * HashMap only when TrackingSDK invokes it, so any fallback read from getCachedBaseParam reflects
 * the cache at build time, not at call time. The custom events and fusion_auth_response instead
 * build their map immediately and pass it through the map overload. The single, two and three
 * helpers and their provider wrappers are the shared map builders behind every event.
 */
package com.sy.base.tracking;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 每种事件一个静态方法：内部写好 event_name 和需要的字段。
 */
public final class TrackingEvent {
    private TrackingEvent() {
        // 静态方法工厂禁止实例化
    }

    /**
     * Sends api_kyc_result; a null errorCode is stored as a null map value, since only result and
     * eventTime pass through String.valueOf.
     */
    public static void apiKycResult(int result, String errorCode, long eventTime) {
        report("api_kyc_result", threeProvider("result", String.valueOf(result),
                "error_code", errorCode, "event_time", String.valueOf(eventTime)));
    }

    /**
     * Single-field events such as app_launch carry only event_time, built through singleProvider.
     */
    public static void appLaunch(final long eventTime) {
        report("app_launch", singleProvider("event_time", String.valueOf(eventTime)));
    }


    /**
     * Same four fields as channelLoginCallback but under channel_init_callback; durationMs is sent
     * as-is, so a zero or negative duration is reported unchanged.
     */
    public static void channelInitCallback(int result, String channelErrorCode, long durationMs, long eventTime) {
        report("channel_init_callback", fourProvider("result", String.valueOf(result),
                "channel_error_code", channelErrorCode, "duration_ms", String.valueOf(durationMs),
                "event_time", String.valueOf(eventTime)));
    }

    /**
     * Fills in defaults when a channel value is null or empty: channel_name falls back to the
     * cached rh_channel_master_sdk_name base parameter and channel_sdk_version falls back to
     * sdk_ver, both looked up inside build().
     */
    public static void channelInitInvoke(final String channelName, final String channelSdkVersion, final long eventTime) {
        report("channel_init_invoke", new TrackingSDK.ParamsProvider() {
            @Override
            public Map<String, String> build() {
                return three("channel_name",
                        TextUtils.isEmpty(channelName) ? TrackingSDK.getInstance().getCachedBaseParam("rh_channel_master_sdk_name") : channelName,
                        "channel_sdk_version", TextUtils.isEmpty(channelSdkVersion)
                                ? TrackingSDK.getInstance().getCachedBaseParam("sdk_ver") : channelSdkVersion,
                        "event_time", String.valueOf(eventTime));
            }
        });
    }

    public static void channelLoginCallback(int result, String channelErrorCode, long durationMs, long eventTime) {
        report("channel_login_callback", fourProvider("result", String.valueOf(result),
                "channel_error_code", channelErrorCode, "duration_ms", String.valueOf(durationMs),
                "event_time", String.valueOf(eventTime)));
    }

    /**
     * Mirrors channelInitInvoke with the same two fallbacks, but stores the version under
     * channel_version instead of channel_sdk_version.
     */
    public static void channelLoginInvoke(final String channelName, final String channelVersion, final long eventTime) {
        report("channel_login_invoke", new TrackingSDK.ParamsProvider() {
            @Override
            public Map<String, String> build() {
                return three("channel_name",
                        TextUtils.isEmpty(channelName) ? TrackingSDK.getInstance().getCachedBaseParam("rh_channel_master_sdk_name") : channelName,
                        "channel_version", TextUtils.isEmpty(channelVersion)
                                ? TrackingSDK.getInstance().getCachedBaseParam("sdk_ver") : channelVersion,
                        "event_time", String.valueOf(eventTime));
            }
        });
    }

    /**
     * Channel pay result is keyed by fusion_error_code rather than channel_error_code, unlike the
     * init, login and switch callbacks.
     */
    public static void channelPayCallback(int result, String fusionErrorCode, long eventTime) {
        report("channel_pay_callback", threeProvider("result", String.valueOf(result),
                "fusion_error_code", fusionErrorCode, "event_time", String.valueOf(eventTime)));
    }

    public static void channelPayInvoke(final long eventTime) {
        report("channel_pay_invoke", singleProvider("event_time", String.valueOf(eventTime)));
    }

    public static void channelSwitchCallback(int result, String channelErrorCode, long eventTime) {
        report("channel_switch_callback", threeProvider("result", String.valueOf(result),
                "channel_error_code", channelErrorCode, "event_time", String.valueOf(eventTime)));
    }

    public static void channelSwitchInvoke(final long eventTime) {
        report("channel_switch_invoke", singleProvider("event_time", String.valueOf(eventTime)));
    }

    /**
     * Records the uid as given; a null uid or fusionErrorCode stays null in the map.
     */
    public static void cpLoginCallback(int result, String uid, String fusionErrorCode, long eventTime) {
        report("cp_login_callback", fourProvider("result", String.valueOf(result),
                "uid", uid, "fusion_error_code",
                fusionErrorCode, "event_time", String.valueOf(eventTime)));
    }

    /**
     * Reports a caller-named event right away with a copy of the caller's map, so the caller's map
     * is never modified.
     */
    public static void custom(String eventName, Map<String, String> map, long eventTime) {
        // Copying also means a null map yields an event that carries only event_time.
        Map<String, String> hashMap = map != null ? new HashMap<>(map) : new HashMap<String, String>();
        // Put after the copy, so this value overrides any event_time the caller supplied; for
        // example, a map holding event_time "5" with eventTime 100 sends "100".
        hashMap.put("event_time", String.valueOf(eventTime));
        TrackingSDK.getInstance().report(eventName, hashMap, null);
    }

    /**
     * Builds its map the same way as custom and reaches the same TrackingSDK.report(name, map,
     * null) call through the private map overload.
     */
    public static void customWithQueue(String eventName, Map<String, String> map, long eventTime) {
        Map<String, String> hashMap = map != null ? new HashMap<>(map) : new HashMap<String, String>();
        hashMap.put("event_time", String.valueOf(eventTime));
        report(eventName, hashMap);
    }

    /**
     * Wraps four key/value pairs in a provider; the fourth pair is added after the first three, so
     * if key4 repeats an earlier key, its value wins.
     */
    private static TrackingSDK.ParamsProvider fourProvider(final String key1, final String value1, final String key2, final String value2,
                                                           final String key3, final String value3, final String key4, final String value4) {
        return new TrackingSDK.ParamsProvider() {
            @Override
            public Map<String, String> build() {
                Map<String, String> three = three(key1, value1, key2, value2, key3, value3);
                three.put(key4, value4);
                return three;
            }
        };
    }

    /**
     * channel_token is passed through unchanged; only channel_name gets the cached
     * rh_channel_master_sdk_name fallback when it is null or empty.
     */
    public static void fusionAuthRequest(final String channelToken, final String channelName, final long eventTime) {
        report("fusion_auth_request", new TrackingSDK.ParamsProvider() {
            @Override
            public Map<String, String> build() {
                return three("channel_token", channelToken,
                        "channel_name", TextUtils.isEmpty(channelName) ? TrackingSDK.getInstance().getCachedBaseParam("rh_channel_master_sdk_name") : channelName,
                        "event_time", String.valueOf(eventTime));
            }
        });
    }

    /**
     * Builds the five-field map eagerly instead of through a provider; bizCode is stored as given,
     * so null stays null.
     */
    public static void fusionAuthfResponse(int result, int httpStatus, String bizCode, long durationMs, long eventTime) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("result", String.valueOf(result));
        hashMap.put("http_status", String.valueOf(httpStatus));
        hashMap.put("biz_code", bizCode);
        hashMap.put("duration_ms", String.valueOf(durationMs));
        hashMap.put("event_time", String.valueOf(eventTime));
        report("fusion_auth_response", hashMap);
    }

    /**
     * Fusion init result, shaped like channelPayCallback and fusionSwitchCallback.
     */
    public static void fusionInitEnd(int result, String fusionErrorCode, long eventTime) {
        report("fusion_init_end", threeProvider("result", String.valueOf(result),
                "fusion_error_code", fusionErrorCode, "event_time", String.valueOf(eventTime)));
    }

    /**
     * fusion_sdk_version is taken from the cached rh_sdk_ver base parameter when build() runs; the
     * caller supplies only the time.
     */
    public static void fusionInitStart(final long eventTime) {
        report("fusion_init_start", new TrackingSDK.ParamsProvider() {
            @Override
            public Map<String, String> build() {
                Map<String, String> single = single("fusion_sdk_version", TrackingSDK.getInstance().getCachedBaseParam("rh_sdk_ver"));
                single.put("event_time", String.valueOf(eventTime));
                return single;
            }
        });
    }

    public static void fusionLoginStart(final long eventTime) {
        report("fusion_login_start", singleProvider("event_time", String.valueOf(eventTime)));
    }

    /**
     * productId and amount are sent as the caller's strings, with no formatting or validation.
     */
    public static void fusionPayStart(String productId, String amount, long eventTime) {
        report("fusion_pay_start", threeProvider("product_id", productId,
                "amount", amount, "event_time", String.valueOf(eventTime)));
    }

    /**
     * Fusion-layer switch result, with the same three fields as fusionInitEnd.
     */
    public static void fusionSwitchCallback(int result, String fusionErrorCode, long eventTime) {
        report("fusion_switch_callback", threeProvider("result", String.valueOf(result),
                "fusion_error_code", fusionErrorCode, "event_time", String.valueOf(eventTime)));
    }

    public static void fusionSwitchStart(final long eventTime) {
        report("fusion_switch_start", singleProvider("event_time", String.valueOf(eventTime)));
    }

    public static void orderFundsReceived(final long eventTime) {
        report("order_funds_received", singleProvider("event_time", String.valueOf(eventTime)));
    }

    public static void orderPaySuc(final long eventTime) {
        report("order_pay_suc", singleProvider("event_time", String.valueOf(eventTime)));
    }

    /**
     * Eager overload: the map is handed to TrackingSDK already built, with a null third argument,
     * as in every report path here.
     */
    private static void report(String eventName, Map<String, String> map) {
        TrackingSDK.getInstance().report(eventName, map, null);
    }

    public static void sdkOrderCreate(int result, String errorCode, long eventTime) {
        report("sdk_order_create", threeProvider("result", String.valueOf(result),
                "error_code", errorCode, "event_time", String.valueOf(eventTime)));
    }

    /**
     * Each call allocates a new HashMap, so every provider build returns a map the consumer can
     * modify without affecting other events.
     */
    private static Map<String, String> single(String key, String value) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(key, value);
        return hashMap;
    }

    private static TrackingSDK.ParamsProvider singleProvider(final String key, final String value) {
        return new TrackingSDK.ParamsProvider() {
            @Override
            public Map<String, String> build() {
                return single(key, value);
            }
        };
    }

    /**
     * Keys are put in order, so a repeated key keeps the later value; HashMap keeps no insertion
     * order, so argument order does not change what is sent.
     */
    private static Map<String, String> three(String key1, String value1, String key2, String value2, String key3, String value3) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(key1, value1);
        hashMap.put(key2, value2);
        hashMap.put(key3, value3);
        return hashMap;
    }

    private static TrackingSDK.ParamsProvider threeProvider(final String key1, final String value1, final String key2, final String value2, final String key3, final String value3) {
        return new TrackingSDK.ParamsProvider() {
            @Override
            public Map<String, String> build() {
                return three(key1, value1, key2, value2, key3, value3);
            }
        };
    }

    /**
     * Two-pair variant used by the UI click and switch events that carry one field besides
     * event_time.
     */
    private static Map<String, String> two(String key1, String value1, String key2, String value2) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(key1, value1);
        hashMap.put(key2, value2);
        return hashMap;
    }

    private static TrackingSDK.ParamsProvider twoProvider(final String key1, final String value1, final String key2, final String value2) {
        return new TrackingSDK.ParamsProvider() {
            @Override
            public Map<String, String> build() {
                return two(key1, value1, key2, value2);
            }
        };
    }

    /**
     * isCheck is an int flag sent as its decimal string; for example, 1 becomes "1".
     */
    public static void uiAgreementClick(int isCheck, String pageName, long eventTime) {
        report("ui_agreement_click", threeProvider("is_check", String.valueOf(isCheck),
                "page_name", pageName, "event_time", String.valueOf(eventTime)));
    }

    public static void uiCashierShow(final long eventTime) {
        report("ui_cashier_show", singleProvider("event_time", String.valueOf(eventTime)));
    }

    public static void uiComplianceClick(String action, long eventTime) {
        report("ui_compliance_click", twoProvider("action", action, "event_time", String.valueOf(eventTime)));
    }

    public static void uiComplianceShow(final long eventTime) {
        report("ui_compliance_show", singleProvider("event_time", String.valueOf(eventTime)));
    }

    /**
     * errorMessage is sent verbatim as error_message, alongside the page it occurred on.
     */
    public static void uiInputError(String errorMessage, String pageName, long eventTime) {
        report("ui_input_error", threeProvider("error_message", errorMessage,
                "page_name", pageName, "event_time", String.valueOf(eventTime)));
    }

    public static void uiKycShow(final long eventTime) {
        report("ui_kyc_show", singleProvider("event_time", String.valueOf(eventTime)));
    }

    public static void uiKycSubmit(final long eventTime) {
        report("ui_kyc_submit", singleProvider("event_time", String.valueOf(eventTime)));
    }

    public static void uiLoginPanelShow(final long eventTime) {
        report("ui_login_panel_show", singleProvider("event_time", String.valueOf(eventTime)));
    }

    public static void uiLoginSubmitClick(String pageName, long eventTime) {
        report("ui_login_submit_click", twoProvider("page_name", pageName, "event_time", String.valueOf(eventTime)));
    }

    public static void uiMethodSwitch(String pageName, long eventTime) {
        report("ui_method_switch", twoProvider("page_name", pageName, "event_time", String.valueOf(eventTime)));
    }

    public static void uiPayMethodClick(String message, long eventTime) {
        report("ui_pay_method_click", twoProvider("message", message, "event_time", String.valueOf(eventTime)));
    }

    /**
     * Passes page_name as the fourth pair; because the result is a HashMap, this ordering differs
     * from uiSmsSendClick only in the call, not in the map that is sent.
     */
    public static void uiSmsSendCallback(int result, String errorMessage, String pageName, long eventTime) {
        report("ui_sms_send_callback", fourProvider("result", String.valueOf(result),
                "error_message", errorMessage, "event_time", String.valueOf(eventTime),
                "page_name", pageName));
    }

    public static void uiSmsSendClick(int isCheck, String pageName, long eventTime) {
        report("ui_sms_send_click", threeProvider("is_check", String.valueOf(isCheck),
                "page_name", pageName, "event_time", String.valueOf(eventTime)));
    }

    /**
     * Deferred overload: TrackingSDK receives the provider itself, and the map exists only once
     * TrackingSDK calls build().
     */
    private static void report(String eventName, TrackingSDK.ParamsProvider provider) {
        TrackingSDK.getInstance().report(eventName, provider, null);
    }

    /**
     * Variant without a result field; bizCode goes through String.valueOf, so a null bizCode is
     * sent as the text "null", whereas the five-argument overload stores null itself.
     */
    public static void fusionAuthfResponse(int httpStatus, String bizCode, long durationMs, long eventTime) {
        Map<String, String> three = three("http_status", String.valueOf(httpStatus), "biz_code", String.valueOf(bizCode), "duration_ms", String.valueOf(durationMs));
        three.put("event_time", String.valueOf(eventTime));
        report("fusion_auth_response", three);
    }
}
