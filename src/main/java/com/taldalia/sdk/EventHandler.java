/*
 * Process-wide fan-out for SDK events. Listeners are kept in the order they were added, and each
 * event is handed to them in that order on the caller's thread. The same listener added twice is
 * called twice. No listener can be removed, so each one stays registered as long as the process
 * runs.
 */
package com.taldalia.sdk;

import android.content.Context;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the SDK's events (991001 verified login, 991002 role data, 991004 privacy agreed,
 * 991005 device string ready, 991006 activated, 991011 extension code without a user plugin)
 * to every listener added.
 */
public class EventHandler {
    private static EventHandler instance;
    private final List<IEventListener> listeners = new ArrayList<>();

    public static synchronized EventHandler getInstance() {
        if (instance == null) {
            instance = new EventHandler();
        }
        return instance;
    }

    /**
     * The tag is used only in the log line.
     */
    public synchronized void addListener(IEventListener listener, String tag) {
        TaldaLiaLog.d("EventHandler addListener " + tag);
        listeners.add(listener);
    }

    public void onEvent(Context context, int code, boolean isSucc, String strParams, Object objParams) {
        TaldaLiaLog.d("EventHandler onEvent code=" + code + ", isSucc=" + isSucc);
        List<IEventListener> copy;
        // Dispatch works on a snapshot taken under the lock, so a listener may add listeners
        // during an event; ones added then hear only later events.
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (IEventListener listener : copy) {
            // A listener that throws ends this loop, so the listeners after it miss this event.
            listener.onEvent(context, code, isSucc, strParams, objParams);
        }
    }

    public void makeCallLog(String call) {
        TaldaLiaLog.d("call " + call);
    }
}
