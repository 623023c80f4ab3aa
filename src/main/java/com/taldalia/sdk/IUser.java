package com.taldalia.sdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * The channel's user plugin (class named by TALDALIA_USER_PLUGIN), reached through TaldaLiaUser.
 * It reports its results through TaldaLiaSDK's result calls.
 */
public interface IUser {

	void init();

	void login();

	void switchLogin();

	void logout();

	void exit();

	void showAccountCenter();

	void realName();

	void queryProducts();

	void submitExtraData(UserExtraData data);

	void extEventFunc(String roleData);

	void userExtraMethodEntrance(int interfaceType);

	String querySwitchStatus(JSONObject json);

	void queryAge(int uid);

	void queryBindPhone(int uid);

	void scanningFunction(Context context, String extensionData);

	void extendedFunctionInterface(Context context, int code, String extension);

	String getADParams(Context context);

	String getSubChannel(Context context);

	String getCurrChannel(Context context);

	String getChannelDealer(Context context);

	boolean isSupportMethod(String methodName);
}
