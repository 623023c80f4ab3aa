// Stand-in for the crash monitor SDK (xcrash) that TaldaLiaPlugins and ExtendedFunctionUtils reach by
// name: it records and logs what it is given.
package xcrash;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The crash monitor's singleton; its getters give what it was handed.
 */
public class SYMonitorCrash {

    private static final String TAG = "SYMonitorCrash";
    private static SYMonitorCrash instance;
    private Application application;
    private String appId;
    private SYMonitorCrashCallBack callBack;
    private String accountId;
    private String expandJson;
    private int expandType;
    private final List<String> errorMessages = new ArrayList<String>();

    public static synchronized SYMonitorCrash getInstance() {
        if (instance == null) {
            instance = new SYMonitorCrash();
        }
        return instance;
    }

    public void init(Application application, String appId, SYMonitorCrashCallBack callBack) {
        Log.d(TAG, "init appId=" + appId);
        this.application = application;
        this.appId = appId;
        this.callBack = callBack;
    }

    public void setAccountId(String accountId) {
        Log.d(TAG, "setAccountId " + accountId);
        this.accountId = accountId;
    }

    /**
     * @param type 1: role data sent by the SDK itself; 0: set by the game
     */
    public void setExpandJson(String json, int type) {
        Log.d(TAG, "setExpandJson type=" + type + " " + json);
        this.expandJson = json;
        this.expandType = type;
    }

    public void sendErrorMessage(String message) {
        Log.d(TAG, "sendErrorMessage " + message);
        errorMessages.add(message);
        if (callBack != null) {
            callBack.onErrorSent(message);
        }
    }

    public Application getApplication() {
        return application;
    }

    public String getAppId() {
        return appId;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getExpandJson() {
        return expandJson;
    }

    public int getExpandType() {
        return expandType;
    }

    public List<String> getErrorMessages() {
        return errorMessages;
    }
}
