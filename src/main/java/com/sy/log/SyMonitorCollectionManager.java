package com.sy.log;

/**
 * Holds the log tag of the device log library.
 */
public class SyMonitorCollectionManager {
    public static final String TAG = "SyMonitorCollection";
}
