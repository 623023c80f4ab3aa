/*
 * Shows a code-built activity for the privacy agreement and for the terms texts. onAppAttach must
 * run first to store the application context. checkAndShowAgreement then raises event 991004
 * straight away when the agreed flag is saved in shared preferences, or starts this activity in
 * agreement mode. Agreeing saves the flag and raises 991004, while declining only closes the
 * screen. showPrivacyDetail starts the activity in detail mode and reports to the game at once,
 * without waiting for the player.
 */
package com.taldalia.sdk.extension.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.SharedPreferencesUtils;

/**
 * The SDK's privacy agreement: asks the player to agree once (event 991004 when agreed) and shows
 * the user (0) or privacy (1) terms on request.
 */
public class PrivacyActivity extends Activity {

    private static final String TAG = "PrivacyActivity";
    /**
     * The flag persists across launches, so the agreement is shown on each start until the player
     * agrees once.
     */
    private static final String KEY_AGREED = "taldalia_privacy_agreed";
    private static final String EXTRA_MODE = "privacy_mode";
    private static final String EXTRA_PARAMS = "privacy_params";
    private static final String[] TERMS = {"《用户协议》：使用本游戏的服务即表示您同意遵守本协议。",
            "《隐私政策》：我们仅为提供游戏服务收集必要的设备信息，并依法保护您的个人信息。"};
    private static Context appContext;
    /**
     * Static, so it resets only with the process: 991004 is raised at most once per process,
     * whether the saved flag or the agree button reaches raiseAgreed.
     */
    private static boolean agreedRaised = false;

    /**
     * Keeps the application context.
     */
    public static void onAppAttach(Context base) {
        Context app = base.getApplicationContext();
        appContext = app != null ? app : base;
    }

    /**
     * Agreed before: raises 991004 (once per process); else shows the agreement.
     */
    public static void checkAndShowAgreement() {
        if (appContext == null) {
            TaldaLiaLog.e(TAG + " checkAndShowAgreement before onAppAttach");
            return;
        }
        if ((Boolean) SharedPreferencesUtils.getParamOtherWay(appContext, KEY_AGREED, false)) {
            raiseAgreed();
        } else {
            Intent intent = new Intent(appContext, PrivacyActivity.class);
            // Required because the activity is started from the application context, which is not
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    /**
     * Shows the user (mode 0, code 1027) or privacy (mode 1, code 1026) terms and the params.
     */
    public static void showPrivacyDetail(Context context, int mode, String params) {
        Context ctx = context != null ? context : appContext;
        Intent intent = new Intent(ctx, PrivacyActivity.class);
        intent.putExtra(EXTRA_MODE, mode);
        intent.putExtra(EXTRA_PARAMS, params);
        // An Activity context can start the screen in its own task, and any other context needs a
        // new task.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
        // Any mode other than 0 counts as privacy. For example, mode 2 gives code 1026 and the
        // privacy text. The answer is sent right after the start, not when the screen closes.
        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(mode == 0 ? 1027 : 1026, true, TERMS[mode == 0 ? 0 : 1]);
    }

    private static void raiseAgreed() {
        if (!agreedRaised) {
            agreedRaised = true;
            EventHandler.getInstance().onEvent(appContext, 991004, true, null, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The checkAndShowAgreement intent carries no mode extra, so the default of -1 marks
        // agreement mode.
        final int mode = getIntent().getIntExtra(EXTRA_MODE, -1);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView text = new TextView(this);
        String params = getIntent().getStringExtra(EXTRA_PARAMS);
        // Example: mode 1 with params "v2" shows the privacy text, a newline, then "v2". A null
        // params adds nothing.
        text.setText(mode < 0 ? TERMS[0] + "\n" + TERMS[1] + "\n请阅读并同意后继续游戏。"
                : TERMS[mode == 0 ? 0 : 1] + (params == null ? "" : "\n" + params));
        layout.addView(text);
        Button agree = new Button(this);
        agree.setId(android.R.id.button1);
        agree.setText(mode < 0 ? "同意" : "关闭");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode < 0) {
                    // The flag is saved before raiseAgreed, so a later launch skips the dialog
                    // even if the event handling fails.
                    SharedPreferencesUtils.setParam(getApplicationContext(), KEY_AGREED, true);
                    raiseAgreed();
                }
                finish();
            }
        });
        layout.addView(agree);
        if (mode < 0) {
            Button decline = new Button(this);
            decline.setId(android.R.id.button2);
            decline.setText("拒绝");
            decline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TaldaLiaLog.d(TAG + " privacy declined");
                    finish();
                }
            });
            layout.addView(decline);
        }
        setContentView(layout);
    }
}
