package com.sy.log.common;

/**
 * The server environment the log library reports to.
 */
public enum EnvironmentNum {
    DEV,
    DOMESTIC_PRODUCE,
    OVERSEA_PRODUCE
}
