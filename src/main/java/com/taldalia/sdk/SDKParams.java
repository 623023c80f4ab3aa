/*
 * Wraps the channel config map for lookups only; a null map becomes an empty one, so lookups still
 * work and getString returns null for a missing key.
 */
package com.taldalia.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel settings, as read from the config file.
 */
public class SDKParams {
    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        this.configs = configs == null ? new HashMap<String, String>() : configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.get(key);
    }
}
