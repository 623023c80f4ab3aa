/*
 * Keeps a single IUser, built by reflection in init, and routes the game's account, role-data,
 * query and channel-info calls to it. init has to succeed before any call reaches the plugin;
 * until then isSupport answers false. extendedFunctionInterface and extEventFunc do SDK-side work
 * first. checkPermissions needs no plugin and talks to the activity directly.
 */
package com.taldalia.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.IUser;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.PermissionControlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Forwards the game's account calls to the channel's user plugin, loaded once by the class name
 * in TALDALIA_USER_PLUGIN. Without a plugin the calls do nothing and the getters answer null.
 */
public class TaldaLiaUser {

	/**
	 * Request code given to requestPermissions; the answer comes back to the activity's
	 * onRequestPermissionsResult under this value.
	 */
	private static final int PERMISSION_REQUEST_CODE = 10010;
	private static TaldaLiaUser instance;
	private IUser userPlugin;

	private TaldaLiaUser() {}

	public static TaldaLiaUser getInstance() {
		if (instance == null)
			instance = new TaldaLiaUser();
		return instance;
	}

	/**
	 * Loads the plugin (first time only) and starts it; the plugin reports the init result.
	 */
	public void init() throws Exception {
		if (userPlugin == null) {
			String name = TaldaLiaSDK.getInstance().getChannelInfo().getString("TALDALIA_USER_PLUGIN");
			if (TextUtils.isEmpty(name)) {
				TaldaLiaLog.d("no user plugin configured");
				// Returning here skips userPlugin.init(), so no plugin reports an init result.
				return;
			}
			// An exception from Class.forName, newInstance or the cast to IUser propagates out of
			// init and leaves userPlugin null.
			userPlugin = (IUser) Class.forName(name).newInstance();
		}
		// Runs on every init call, so a repeat call initialises the already loaded plugin again.
		userPlugin.init();
	}

	public IUser getUserPluginInstance() {
		return userPlugin;
	}

	public boolean isSupport(String method) {
		return userPlugin != null && userPlugin.isSupportMethod(method);
	}

	public void login() {
		if (userPlugin != null)
			userPlugin.login();
	}

	public void switchLogin() {
		if (userPlugin != null)
			userPlugin.switchLogin();
	}

	public void logout() {
		if (userPlugin != null)
			userPlugin.logout();
	}

	public void exit() {
		if (userPlugin != null)
			userPlugin.exit();
	}

	public void showAccountCenter() {
		if (userPlugin != null)
			userPlugin.showAccountCenter();
	}

	public void realName() {
		if (userPlugin != null)
			userPlugin.realName();
	}

	public void queryProducts() {
		if (userPlugin != null)
			userPlugin.queryProducts();
	}

	public void submitExtraData(UserExtraData data) {
		if (userPlugin != null)
			userPlugin.submitExtraData(data);
	}

	/**
	 * Raises event 991002 with the role data, then hands it to the plugin.
	 */
	public void extEventFunc(String roleData) {
		// The event fires even when there is no plugin, and before the plugin sees the role data.
		EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), 991002, true, roleData, null);
		if (userPlugin != null)
			userPlugin.extEventFunc(roleData);
	}

	public void userExtraMethodEntrance(int interfaceType) {
		if (userPlugin != null)
			userPlugin.userExtraMethodEntrance(interfaceType);
	}

	public String querySwitchStatus(JSONObject json) {
		return userPlugin == null ? null : userPlugin.querySwitchStatus(json);
	}

	public void queryAge(int uid) {
		if (userPlugin != null)
			userPlugin.queryAge(uid);
	}

	public void queryBindPhone(int uid) {
		if (userPlugin != null)
			userPlugin.queryBindPhone(uid);
	}

	public void scanningFunction(Context context, String extensionData) {
		if (userPlugin != null)
			userPlugin.scanningFunction(context, extensionData);
	}

	/**
	 * The extension plugin gets the code first; the channel plugin only gets what it leaves.
	 */
	public void extendedFunctionInterface(Context context, int code, String extension) {
		// A true result means an extension plugin took the code, so the channel plugin never sees
		// it.
		if (TaldaLiaPlugins.getInstance().handleExtendedFunction(context, code, extension))
			return;
		if (userPlugin != null)
			userPlugin.extendedFunctionInterface(context, code, extension);
	}

	/**
	 * Requests the permissions not yet granted, unless permission requests are switched off
	 * (PermissionControlUtils.isPermissionClosed).
	 */
	public void checkPermissions(Activity activity, String[] permissions) {
		if (PermissionControlUtils.isPermissionClosed(activity))
			return;
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			// Each entry is checked on its own, so a duplicate entry that is not granted is
			// requested twice.
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				denied.add(permission);
		}
		// Nothing is requested when every permission is already granted or the array is empty, so
		// no permission result follows.
		if (!denied.isEmpty())
			activity.requestPermissions(denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
	}

	public String getADParams(Context context) {
		return userPlugin == null ? null : userPlugin.getADParams(context);
	}

	public String getSubChannel(Context context) {
		return userPlugin == null ? null : userPlugin.getSubChannel(context);
	}

	public String getCurrChannel(Context context) {
		return userPlugin == null ? null : userPlugin.getCurrChannel(context);
	}

	public String getChannelDealer(Context context) {
		return userPlugin == null ? null : userPlugin.getChannelDealer(context);
	}
}
