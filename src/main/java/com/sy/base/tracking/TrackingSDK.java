package com.sy.base.tracking;

import android.content.Context;
import android.util.Log;

import com.sywl.tools.ApplicationInformationUtils;
import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.utils.HttpUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Posts tracking events as JSON to the server's "/track" path, each with the cached base params
 * and the role fields. Events reported before init are held and sent once init has run.
 */
public class TrackingSDK {
    private static final String TAG = "TrackingSDK";
    private static volatile TrackingSDK instance;

    /**
     * Builds an event's own params when the event is sent.
     */
    public interface ParamsProvider {
        Map<String, String> build();
    }

    /**
     * Answers on the sending thread: for report, whether the server took the event and its
     * answer; for init, true and the device string once the base params are cached.
     */
    public interface Callback {
        void onResult(boolean success, String msg);
    }

    /** One thread sends in order; it ends when idle, so it keeps no process alive. */
    private final ExecutorService executor = new ThreadPoolExecutor(0, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private final Map<String, String> baseParams = new HashMap<>();
    private final Map<String, String> roleParams = new HashMap<>();
    private final List<Runnable> pending = new ArrayList<>();
    private Context context;

    public static TrackingSDK getInstance() {
        if (instance == null) {
            synchronized (TrackingSDK.class) {
                if (instance == null) {
                    instance = new TrackingSDK();
                }
            }
        }
        return instance;
    }

    private TrackingSDK() {

    }

    public void init(Context ctx, final Callback callback) {
        final Context appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        synchronized (this) {
            if (context != null) {
                return;
            }
            context = appContext;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> params = new HashMap<>();
                    params.put("rh_channel_master_sdk_name", SDKTools.getConfig(appContext, "TALDALIA_CHANNEL_DEALER", 2));
                    params.put("sdk_ver", SDKTools.getConfig(appContext, "CHANNEL_SDK_VERSION_NAME", 2));
                    params.put("rh_sdk_ver", SdkConstants.SDK_PLUGIN_VERSION);
                    params.put("rh_channel", SDKTools.getConfig(appContext, "TALDALIA_CHANNEL", 2));
                    params.put("rh_sub_channel", SDKTools.getConfig(appContext, "TALDALIA_SUB_CHANNEL", 2));
                    params.put("rh_app_id", SDKTools.getConfig(appContext, "TALDALIA_APPID", 2));
                    params.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(appContext));
                    synchronized (TrackingSDK.this) {
                        baseParams.putAll(params);
                    }
                    Log.d(TAG, "base params " + params);
                    if (callback != null) {
                        callback.onResult(true, params.get("dev_str"));
                    }
                }
            });
            for (Runnable send : pending) {
                executor.execute(send);
            }
            pending.clear();
        }
    }

    /**
     * A cached base param, or "" before init or when it is not set.
     */
    public synchronized String getCachedBaseParam(String key) {
        String value = baseParams.get(key);
        return value == null ? "" : value;
    }

    /**
     * Role fields added to every event sent from now on.
     */
    public synchronized void autoInfo(Map<String, String> map) {
        roleParams.putAll(map);
    }

    public void report(String eventName, final Map<String, String> map, Callback callback) {
        report(eventName, new ParamsProvider() {
            @Override
            public Map<String, String> build() {
                return map;
            }
        }, callback);
    }

    public void report(final String eventName, final ParamsProvider provider, final Callback callback) {
        Runnable send = new Runnable() {
            @Override
            public void run() {
                send(eventName, provider, callback);
            }
        };
        synchronized (this) {
            if (context == null) {
                pending.add(send);
            } else {
                executor.execute(send);
            }
        }
    }

    private void send(String eventName, ParamsProvider provider, Callback callback) {
        String answer = "";
        boolean success = false;
        try {
            JSONObject json = new JSONObject();
            json.put("event_name", eventName);
            synchronized (this) {
                putAll(json, baseParams);
                putAll(json, roleParams);
            }
            Map<String, String> params = provider.build();
            if (params != null) {
                putAll(json, params);
            }
            answer = HttpUtils.post(context, "/track", json.toString(), "application/json");
            success = answer.length() > 0 && new JSONObject(answer).optInt("code") == 1;
        } catch (Exception e) {
            Log.e(TAG, "report " + eventName + " failed: " + e);
        }
        if (callback != null) {
            callback.onResult(success, answer);
        }
    }

    private static void putAll(JSONObject json, Map<String, String> map) throws Exception {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
    }
}
