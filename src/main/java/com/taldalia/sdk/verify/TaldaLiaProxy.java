package com.taldalia.sdk.verify;

import android.content.Context;

import com.sywl.tools.ApplicationInformationUtils;
import com.taldalia.game.util.URLSortAndEncode;
import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's calls to its server: device activation ("/act") and login verification ("/verify").
 * Both block; call them off the main thread.
 */
public class TaldaLiaProxy {

	private static final String FORM = "application/x-www-form-urlencoded";

	/**
	 * 激活上报
	 * @return the server's answer text, "" on failure
	 */
	public static String active() {
		Context context = TaldaLiaSDK.getInstance().getContext();
		Map<String, String> form = new HashMap<String, String>();
		form.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(context));
		form.put("app_id", SDKTools.getConfig(context, "TALDALIA_APPID", 2));
		form.put("channel", SDKTools.getConfig(context, "TALDALIA_CHANNEL", 2));
		form.put("sub_channel", SDKTools.getConfig(context, "TALDALIA_SUB_CHANNEL", 2));
		form.put("package_name", context == null ? "" : context.getPackageName());
		form.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
		return HttpUtils.post(context, "/act", URLSortAndEncode.encrypt(form), FORM);
	}

	/**
	 * 登陆验证
	 * @param loginResult	the channel plugin's login result JSON (token, uid, username)
	 * @return the verified token; one that is not suc when the server refuses or cannot be reached
	 */
	public static UToken auth(String loginResult) {
		try {
			JSONObject login = new JSONObject(loginResult);
			Context context = TaldaLiaSDK.getInstance().getContext();
			Map<String, String> form = new HashMap<String, String>();
			form.put("token", login.optString("token"));
			form.put("uid", login.optString("uid"));
			form.put("username", login.optString("username"));
			form.put("channel", SDKTools.getConfig(context, "TALDALIA_CHANNEL", 2));
			form.put("appID", SDKTools.getConfig(context, "TALDALIA_APPID", 2));
			form.put("extension", loginResult);
			JSONObject answer = new JSONObject(HttpUtils.post(context, "/verify", URLSortAndEncode.encrypt(form), FORM));
			if (answer.optInt("state") != 1) {
				TaldaLiaLog.e("auth failed: " + answer.optString("msg"));
				return new UToken();
			}
			JSONObject data = answer.getJSONObject("data");
			return new UToken(data.optString("userID"), data.optString("sdkUserID"), data.optString("username"),
					data.optString("sdkUserName"), data.optString("token"), data.optString("extension"));
		} catch (Exception e) {
			TaldaLiaLog.e("auth failed: " + e);
			return new UToken();
		}
	}
}
