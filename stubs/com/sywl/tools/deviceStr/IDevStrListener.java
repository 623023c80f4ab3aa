package com.sywl.tools.deviceStr;

/**
 * Stand-in for the device-string library's listener: the answer of initServerDevStr.
 */
public interface IDevStrListener {
    void onSuccess(String devStr);

    void onFailed(int errCode, String desc);
}
