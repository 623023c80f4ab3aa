package com.taldalia.demo;

import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.platform.TaldaLiaExitListener;
import com.taldalia.sdk.platform.TaldaLiaInitListener;
import com.taldalia.sdk.verify.UToken;

import java.util.List;

/**
 * The game's fusion SDK callbacks: prints each one.
 */
public class GameListener implements TaldaLiaInitListener, TaldaLiaExitListener {

    @Override
    public void onInitResult(int code, String msg) {
        GameMain.print("onInitResult " + code + " " + msg);
    }

    @Override
    public void onLoginResult(int code, UToken token) {
        GameMain.print("onLoginResult " + code + " " + token);
    }

    @Override
    public void onPayResult(int code, String msg) {
        GameMain.print("onPayResult " + code + " " + msg);
    }

    @Override
    public void onRealNameResult(int code) {
        GameMain.print("onRealNameResult " + code);
    }

    @Override
    public void onLogout() {
        GameMain.print("onLogout");
    }

    @Override
    public void onSwitchAccount() {
        GameMain.print("onSwitchAccount (channel notice)");
    }

    @Override
    public void onSwitchAccount(UToken token) {
        GameMain.print("onSwitchAccount " + token);
    }

    @Override
    public void onExtendedFunctionInterface(int code, boolean result, String data) {
        GameMain.print("onExtendedFunctionInterface " + code + " " + result + " " + data);
    }

    @Override
    public void onStateRequestResult(String result) {
        GameMain.print("onStateRequestResult " + result);
    }

    @Override
    public void onBindPhoneQueryResult(int result) {
        GameMain.print("onBindPhoneQueryResult " + result);
    }

    @Override
    public void onBindPhoneResult(int result) {
        GameMain.print("onBindPhoneResult " + result);
    }

    @Override
    public void onProductQueryResult(List<ProductQueryResult> products) {
        StringBuilder line = new StringBuilder("onProductQueryResult");
        for (ProductQueryResult product : products) {
            line.append(' ').append(product.getProductId()).append('=').append(product.getPrice());
        }
        GameMain.print(line.toString());
    }

    @Override
    public void onQueryAgeResult(int result) {
        GameMain.print("onQueryAgeResult " + result);
    }

    @Override
    public void onGameExit() {
        GameMain.print("onGameExit");
    }
}
