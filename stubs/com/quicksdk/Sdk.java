// Stand-in for the QuickSDK channel SDK (sign-in/billing service), not the real library.
package com.quicksdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel init, exit, privacy dialog and the lifecycle calls the game forwards (recorded in
 * getCalls()).
 */
public class Sdk {
    private static final String TAG = "QuickSDK";
    private static Sdk instance;
    private final List<String> calls = new ArrayList<>();

    public static synchronized Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    /**
     * Answers the InitNotifier: onFailed when the product code or key is empty, else onSuccess.
     */
    public void init(Activity activity, String productCode, String productKey) {
        InitNotifier notifier = QuickSDK.getInstance().getInitNotifier();
        if (notifier == null) return;
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            notifier.onFailed("productCode or productKey is empty", "productCode=" + productCode);
        } else {
            notifier.onSuccess();
        }
    }

    /**
     * The player leaves the game through the channel: the ExitNotifier is told it succeeded.
     */
    public void exit(Activity activity) {
        record("exit");
        ExitNotifier notifier = QuickSDK.getInstance().getExitNotifier();
        if (notifier != null) notifier.onSuccess();
    }

    /**
     * Shows the channel's privacy terms in a plain dialog: agree → onSuccess, decline → onFailed.
     */
    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        CharSequence appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        new AlertDialog.Builder(activity).setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《" + appName + "》的用户协议与隐私政策后继续。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSuccess();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFailed();
                    }
                }).show();
    }

    /** What the game has forwarded so far, one entry per call. */
    public List<String> getCalls() {
        return calls;
    }

    private void record(String call) {
        Log.d(TAG, call);
        calls.add(call);
    }

    public void onCreate(Activity activity) {
        record("onCreate");
    }

    public void onStart(Activity activity) {
        record("onStart");
    }

    public void onRestart(Activity activity) {
        record("onRestart");
    }

    public void onPause(Activity activity) {
        record("onPause");
    }

    public void onResume(Activity activity) {
        record("onResume");
    }

    public void onStop(Activity activity) {
        record("onStop");
    }

    public void onDestroy(Activity activity) {
        record("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        record("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        record("onActivityResult " + requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        record("onRequestPermissionsResult " + requestCode);
    }
}
