package com.taldalia.sdk.extension.plugin.debug;

import android.content.Context;

import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

import org.json.JSONObject;

/**
 * Debug answers for extension codes: with the config flag EXT_FUNCTION_MOCK set to "true" every
 * code is answered with mock data before the real handling; a code nobody handles gets a failed
 * answer afterwards.
 */
public class ExtFunctionMockDataHandler {

    private static final String TAG = "ExtFunctionMockDataHandler";

    /**
     * @return true when the mock flag is on and the code was answered with mock data
     */
    public static boolean handleExtendedFunctionBefore(Context context, int functionCode, String strParams) {
        if (!"true".equals(SDKTools.getConfig(context, "EXT_FUNCTION_MOCK", 2))) {
            return false;
        }
        try {
            JSONObject mock = new JSONObject();
            mock.put("mock", true);
            mock.put("code", functionCode);
            mock.put("params", strParams == null ? "" : strParams);
            TaldaLiaLog.d(TAG + " mock answer " + mock);
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(functionCode, true, mock.toString());
        } catch (Exception e) {
            TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(functionCode, false, e.toString());
        }
        return true;
    }

    /**
     * Answers an unhandled code with a failure.
     *
     * @return false: the code was not handled
     */
    public static boolean handleExtendedFunctionAfter(Context context, int functionCode, String strParams) {
        TaldaLiaLog.d(TAG + " unsupported function code " + functionCode);
        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(functionCode, false, "unsupported function code: " + functionCode);
        return false;
    }
}
