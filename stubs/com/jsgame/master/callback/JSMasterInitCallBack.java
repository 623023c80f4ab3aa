// Stand-in for the JSMaster master SDK (host that loads JSMasterSDK as its channel plug-in).
package com.jsgame.master.callback;

/** Told whether the channel's init succeeded. */
public interface JSMasterInitCallBack {

    void onSuccess();

    void onFail();
}
