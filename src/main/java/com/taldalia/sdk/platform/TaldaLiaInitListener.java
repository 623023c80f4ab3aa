/*
 * Callbacks through which the SDK reports results back to the game: init, login, pay, real-name,
 * logout, account switch, extension functions, state, phone binding, products and age.
 * onSwitchAccount is overloaded, with and without the new UToken.
 */
package com.taldalia.sdk.platform;

import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.verify.UToken;

import java.util.List;

/**
 * The game's callbacks, handed to TaldaLiaPlatform.init.
 */
public interface TaldaLiaInitListener {

	void onInitResult(int code, String msg);

	void onLoginResult(int code, UToken token);

	void onPayResult(int code, String msg);

	void onRealNameResult(int code);

	void onLogout();

	void onSwitchAccount();

	void onSwitchAccount(UToken token);

	void onExtendedFunctionInterface(int code, boolean result, String data);

	void onStateRequestResult(String result);

	void onBindPhoneQueryResult(int result);

	void onBindPhoneResult(int result);

	void onProductQueryResult(List<ProductQueryResult> products);

	void onQueryAgeResult(int result);
}
