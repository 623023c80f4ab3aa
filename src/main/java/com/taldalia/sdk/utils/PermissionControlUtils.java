/*
 * Decides two on/off SDK switches, closing the runtime permission prompt and delaying device-info
 * initialization, from app configuration, and caches each answer for the rest of the process. Both
 * methods follow the same order: a manifest meta-data value of true wins immediately; otherwise
 * the assets config read through SDKTools.getConfig decides, and any failure there yields false.
 */
package com.taldalia.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.sdk.SDKTools;

/**
 * 权限控制工具类
 */
public class PermissionControlUtils {
    private static String TAG = "PermissionControlUtils";
    /**
     * null means not yet computed; once set to true or false, the value is returned on every later
     * call, so configuration changes after the first call are not seen.
     */
    private static Boolean sClosePermission = null; // 缓存结果
    private static Boolean sDelayInit = null; // 缓存延迟初始化结果

    /**
     * 是否关闭动态权限申请弹窗
     *
     * @param context 上下文
     * @return true-关闭权限申请，false-开启权限申请
     */
    public static boolean isPermissionClosed(Context context) {
        // 如果已经计算过，直接返回缓存结果
        if (sClosePermission != null) {
            // The context is used only on the first call; later calls return the cached value even
            // when given a different context.
            Log.d(TAG, "isPermissionClosed cache: " + sClosePermission);
            return sClosePermission;
        }

        try {
            // 优先从Android清单文件中读取配置
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            // A meta-data value of false, or a missing key, does not decide the result; it falls
            // through to the assets lookup.
            if (appInfo.metaData != null && appInfo.metaData.containsKey("CLOSE_PERMISSION")) {
                // Bundle.getBoolean returns the default false when the stored value is not a
                // boolean, such as the string "true", so such an entry also falls through.
                boolean meta = appInfo.metaData.getBoolean("CLOSE_PERMISSION", false);
                Log.d(TAG, "isPermissionClosed meta-data: " + meta);
                if (meta) {
                    // 只要清单声明为true，则认为关闭生效
                    sClosePermission = true;
                    return sClosePermission;
                }
                // 清单声明为false时，不直接返回，继续查找其他配置（assets 等）
            }
        } catch (Exception e) {
            Log.e(TAG, "read meta-data error: " + e.getMessage());
            // 读取manifest失败，继续尝试其他配置
        }

        try {
            // 其次从 assets 读取配置
            String cfg = SDKTools.getConfig(context, "CLOSE_PERMISSION", 2);
            Log.d(TAG, "isPermissionClosed assets config: " + cfg);
            // Matching ignores case and surrounding spaces, so " TRUE " enables the switch; null,
            // empty or any other text gives false.
            if (!TextUtils.isEmpty(cfg) && "true".equalsIgnoreCase(cfg.trim())) {
                sClosePermission = true;
            } else {
                // 显式设置为false
                sClosePermission = false;
            }
        } catch (Exception e) {
            // A failure here is cached as false too, so a transient read error is not retried.
            e.printStackTrace();
            // 读取assets失败时默认按照未关闭处理（保守策略，会申请权限）
            sClosePermission = false;
            Log.e(TAG, "isPermissionClosed error: " + e.getMessage());
        }

        Log.d(TAG, "isPermissionClosed final result: " + sClosePermission);
        return sClosePermission;
    }

    /**
     * 是否延迟初始化设备信息
     *
     * @param context 上下文
     * @return true-延迟初始化，false-立即初始化
     */
    public static boolean isDelayInit(Context context) {
        // 如果已经计算过，直接返回缓存结果
        if (sDelayInit != null) {
            Log.d(TAG, "isDelayInit cache: " + sDelayInit);
            return sDelayInit;
        }

        try {
            // 优先从 Android 清单文件中读取配置
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            // Same rule as the permission check: only true in the manifest short-circuits the
            // lookup.
            if (appInfo.metaData != null && appInfo.metaData.containsKey("DELAY_INIT_DEVICE_INFO")) {
                boolean meta = appInfo.metaData.getBoolean("DELAY_INIT_DEVICE_INFO", false);
                Log.d(TAG, "isDelayInit meta-data: " + meta);
                if (meta) {
                    // 只要清单声明为true，则认为开启延迟
                    sDelayInit = true;
                    return sDelayInit;
                }
                // 清单声明为false时，不直接返回，继续查找其他配置
            }
        } catch (Exception e) {
            Log.e(TAG, "read meta-data error: " + e.getMessage());
            // 读取 manifest 失败，继续尝试其他配置
        }

        try {
            // 其次从 assets 读取配置
            String cfg = SDKTools.getConfig(context, "DELAY_INIT_DEVICE_INFO", 2);
            Log.d(TAG, "isDelayInit assets config: " + cfg);
            // Same trimmed, case-insensitive match as isPermissionClosed; anything else caches
            // false.
            if (!TextUtils.isEmpty(cfg) && "true".equalsIgnoreCase(cfg.trim())) {
                sDelayInit = true;
            } else {
                // 显式设置为 false
                sDelayInit = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 读取 assets 失败时默认不延迟（保守策略，立即初始化）
            sDelayInit = false;
            Log.e(TAG, "isDelayInit error: " + e.getMessage());
        }

        Log.d(TAG, "isDelayInit final result: " + sDelayInit);
        return sDelayInit;
    }
}
