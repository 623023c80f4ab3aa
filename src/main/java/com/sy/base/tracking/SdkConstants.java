/*
 * Holds the tracking plugin version string in a constant-only class that cannot be instantiated.
 */
package com.sy.base.tracking;

public final class SdkConstants {

    public static final String SDK_PLUGIN_VERSION = "1.0.6";

    private SdkConstants() {
        // 工具类禁止实例化
    }
}
