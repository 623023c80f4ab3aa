// Stand-in for the JSMaster master SDK (host that loads JSMasterSDK as its channel plug-in).
package com.jsgame.master.callback;

import com.jsgame.master.entity.JSMasterErrorInfo;

/** Answer of a master SDK call: a result, or an error. */
public interface JSMasterCallBack<T> {

    void onSuccess(T t);

    void onFailed(JSMasterErrorInfo errorInfo);
}
