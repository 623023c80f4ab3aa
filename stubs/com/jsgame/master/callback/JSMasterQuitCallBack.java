// Stand-in for the JSMaster master SDK (host that loads JSMasterSDK as its channel plug-in).
package com.jsgame.master.callback;

/** Told whether the game quits (quit) or stays (cancel). */
public interface JSMasterQuitCallBack {

    void quit();

    void cancel();
}
