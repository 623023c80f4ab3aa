/*
 * Splash screen that, once the base class calls onSplashStop, shows a splash image and gates entry
 * on privacy consent. onCreate hands setup to the subclass through onSplashBefore. onSplashStop
 * shows the layout, then either the Sdk privacy dialog on a first run or a 2-second delay, and
 * both paths end in the subclass's onSplashFinish. Consent is remembered in the "has_agree_guide"
 * preference.
 */
package com.lib.jsmaster.sdk;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.jsgame.master.utils.SharedPreferenceUtil;
import com.lib.csmaster.sdk.ChannelQuickSdkSplashActivity;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Sdk;

public abstract class JSMasterSplashActivity extends ChannelQuickSdkSplashActivity {

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onSplashBefore(this, savedInstanceState);
    }

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        // The layout, view and drawable are all found by resource name at runtime.
        setContentView(getResources().getIdentifier("csmaster_splash_9377", "layout", getPackageName()));
        imageView = findViewById(getResources().getIdentifier("iv_splash", "id", getPackageName()));
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bg_master_splash_land", "drawable", getPackageName())));
        // Defaults to false, so a first run shows the privacy dialog.
        boolean hasAcceptedGuide = (boolean) SharedPreferenceUtil.getPreference(this, "has_agree_guide", false);
        if (!hasAcceptedGuide) {
            Sdk.getInstance().showPrivace(JSMasterSplashActivity.this, new BaseCallBack() {
                @Override
                public void onSuccess(Object... objs) {
                    // Consent is saved before onSplashFinish, so later launches skip the dialog
                    // and take the timed path.
                    SharedPreferenceUtil.savePreference(JSMasterSplashActivity.this, "has_agree_guide", true);
                    onSplashFinish();
                }

                @Override
                public void onFailed(Object... objs) {
                    // Declining closes the activity and ends the app.
                    finish();
                    System.exit(0);
                }
            });
        } else {
            // Returning users stay on the splash for 2000 ms before onSplashFinish.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onSplashFinish();
                }
            }, 2000);
        }


    }

    /**
     * 此方法在Activity的onCreate方法中调用
     */
    public abstract void onSplashBefore(Context context, Bundle savedInstanceState);

    /**
     * 此方法在闪屏结束后调用
     */
    public abstract void onSplashFinish();
}
