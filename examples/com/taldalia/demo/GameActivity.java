package com.taldalia.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lib.jsmaster.sdk.JSMasterSDK;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;

/**
 * The game's activity: hands its lifecycle and results to the SDKs, as a game does.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GameMain.print("GameActivity.onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        JSMasterSDK.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JSMasterSDK.getInstance().onResume(this);
        TaldaLiaPlugins.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JSMasterSDK.getInstance().onPause(this);
        TaldaLiaPlugins.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        JSMasterSDK.getInstance().onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSMasterSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
        TaldaLiaPlugins.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JSMasterSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        TaldaLiaPlugins.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
