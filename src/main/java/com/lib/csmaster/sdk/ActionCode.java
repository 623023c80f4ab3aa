package com.lib.csmaster.sdk;

/**
 * The channel action a ChannelResultCallback result belongs to.
 */
public enum ActionCode {
    INIT, LOGIN, SWITCH, PURCHASE, EXIT
}
