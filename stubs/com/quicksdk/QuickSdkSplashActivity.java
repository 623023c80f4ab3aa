// Stand-in for the QuickSDK channel SDK (sign-in/billing service), not the real library.
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The channel's splash: shows a plain view in getBackgroundColor(), then, once the main loop
 * runs, hands over to onSplashStop().
 */
public abstract class QuickSdkSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View background = new View(this);
        background.setBackgroundColor(getBackgroundColor());
        setContentView(background);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSplashStop();
            }
        });
    }

    public abstract int getBackgroundColor();

    public abstract void onSplashStop();
}
