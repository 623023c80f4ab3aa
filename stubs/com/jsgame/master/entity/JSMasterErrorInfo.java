// Stand-in for the JSMaster master SDK (host that loads JSMasterSDK as its channel plug-in).
package com.jsgame.master.entity;

/** An error code and message handed to JSMasterCallBack.onFailed. */
public class JSMasterErrorInfo {
    private final int code;
    private final String msg;

    public JSMasterErrorInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "JSMasterErrorInfo{code=" + code + ", msg=" + msg + "}";
    }
}
