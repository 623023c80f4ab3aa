/*
 * Callback contract that TaldaLiaSDK forwards plugin results through; an implementer must provide
 * all fifteen methods. onSwitchAccount has two overloads: the one with a login result string is
 * also sent on to server verification, and the other takes no argument.
 */
package com.taldalia.sdk.base;

import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.verify.UToken;

import java.util.List;

/**
 * Receives what the SDK and its channel plugins report; TaldaLiaPlatform hands one in.
 */
public interface ITaldaLiaSDKListener {

	void onResult(int code, String msg);

	void onLoginResult(String loginResult);

	void onSwitchAccount(String loginResult);

	void onLogout();

	void onSwitchAccount();

	void onRealNameResult(int age);

	/**
	 * Called from the worker thread that TaldaLiaSDK.verify starts, not from the main thread,
	 * after a login or an account switch.
	 */
	void onAuthResult(UToken result);

	void onExtendedFunctionInterface(int code, boolean result, String data);

	void onStateRequestResult(String result);

	void onBindPhoneQueryResult(int result);

	void onBindPhoneResult(int result);

	void onProductQueryResult(List<ProductQueryResult> products);

	void onGrantedPermissions(String[] grantedPermissions);

	void onDeniedPermissions(String[] deniedPermissions);

	void onQueryAgeResult(int result);
}
