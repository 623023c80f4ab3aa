package com.sy.log.manager;

import android.content.Context;

/**
 * Holds the context the log library reads its device and app data with.
 */
public class ContextManager {
    private static volatile ContextManager instance;
    private Context context;

    public static ContextManager getInstance() {
        if (instance == null) {
            synchronized (ContextManager.class) {
                if (instance == null) {
                    instance = new ContextManager();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
