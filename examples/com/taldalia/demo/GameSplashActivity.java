package com.taldalia.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lib.jsmaster.sdk.JSMasterSplashActivity;

/**
 * The game's splash: the channel's splash, then the game.
 */
public class GameSplashActivity extends JSMasterSplashActivity {

    @Override
    public void onSplashBefore(Context context, Bundle savedInstanceState) {
        GameMain.print("splash: onSplashBefore");
    }

    @Override
    public void onSplashFinish() {
        GameMain.print("splash: onSplashFinish -> GameActivity");
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }
}
