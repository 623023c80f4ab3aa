// Stand-in for the channel's user plugin (the channel SDK's sign-in service) that TaldaLiaUser
// loads by the class name in TALDALIA_USER_PLUGIN. Plain: accounts are computed from the device
// string, answers from what is asked, and every call without an answer is recorded in CALLS.
package com.taldalia.channel;

import android.content.Context;

import com.sywl.tools.ApplicationInformationUtils;
import com.taldalia.sdk.IUser;
import com.taldalia.sdk.ProductQueryResult;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.UserExtraData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * The stand-in channel's sign-in service. It supports logout, switchLogin and showAccountCenter;
 * exit is not supported (the game then exits itself).
 */
public class ChannelUserPlugin implements IUser {

	/** What the stand-in channel was handed, in call order. */
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());
	private static final List<String> SUPPORTED = Arrays.asList("logout", "switchLogin", "showAccountCenter");
	private int switchCount = 0;
	private int currentUid = 0;

	/** Acts as the channel's own account-switch notice (the player switched in the channel's UI). */
	public static void switchAccountInChannelUI() {
		TaldaLiaSDK.getInstance().onSwitchAccount();
	}

	@Override
	public void init() {
		if (TaldaLiaSDK.getInstance().getContext() == null)
			TaldaLiaSDK.getInstance().onResult(2, "channel init failed: no context");
		else
			TaldaLiaSDK.getInstance().onResult(1, "channel init success");
	}

	@Override
	public void login() {
		TaldaLiaSDK.getInstance().onLoginResult(account(0));
	}

	@Override
	public void switchLogin() {
		TaldaLiaSDK.getInstance().onSwitchAccount(account(++switchCount));
	}

	/** A login result for the device's n-th account: uid from the device string, token from uid and time. */
	private String account(int n) {
		String devStr = ApplicationInformationUtils.getInstance().getDevStr(TaldaLiaSDK.getInstance().getContext());
		currentUid = Math.abs((devStr + "#" + n).hashCode());
		try {
			JSONObject json = new JSONObject();
			json.put("uid", String.valueOf(currentUid));
			json.put("username", "player" + currentUid);
			json.put("token", Integer.toHexString((currentUid + "@" + System.currentTimeMillis()).hashCode()));
			return json.toString();
		} catch (Exception e) {
			return "{}";
		}
	}

	@Override
	public void logout() {
		currentUid = 0;
		TaldaLiaSDK.getInstance().onLogout();
	}

	@Override
	public void exit() {
		CALLS.add("exit");
	}

	@Override
	public void showAccountCenter() {
		CALLS.add("showAccountCenter");
	}

	/** The age the stand-in channel holds for the signed-in account (0: nobody signed in). */
	@Override
	public void realName() {
		TaldaLiaSDK.getInstance().onRealNameResult(currentUid == 0 ? 0 : ageOf(currentUid));
	}

	private static int ageOf(int uid) {
		return 12 + Math.abs(uid % 30);
	}

	/** The products this channel has been asked to bill so far. */
	@Override
	public void queryProducts() {
		List<ProductQueryResult> products = new ArrayList<ProductQueryResult>();
		for (String[] known : ChannelPayPlugin.knownProducts()) {
			ProductQueryResult product = new ProductQueryResult();
			product.setProductId(known[0]);
			product.setProductName(known[1]);
			product.setPrice(known[2]);
			products.add(product);
		}
		TaldaLiaSDK.getInstance().onProductQueryResult(products);
	}

	@Override
	public void submitExtraData(UserExtraData data) {
		CALLS.add("submitExtraData:" + data);
	}

	@Override
	public void extEventFunc(String roleData) {
		CALLS.add("extEventFunc:" + roleData);
	}

	@Override
	public void userExtraMethodEntrance(int interfaceType) {
		CALLS.add("userExtraMethodEntrance:" + interfaceType);
	}

	/** Every switch asked about is off in the stand-in channel. */
	@Override
	public String querySwitchStatus(JSONObject json) {
		JSONObject answer = new JSONObject();
		try {
			for (Iterator<String> keys = json.keys(); keys.hasNext(); )
				answer.put(keys.next(), 0);
		} catch (Exception e) {
		}
		return answer.toString();
	}

	@Override
	public void queryAge(int uid) {
		TaldaLiaSDK.getInstance().onQueryAgeResult(ageOf(uid));
	}

	/** 1 (bound) only for the signed-in account. */
	@Override
	public void queryBindPhone(int uid) {
		TaldaLiaSDK.getInstance().onBindPhoneQueryResult(uid != 0 && uid == currentUid ? 1 : 0);
	}

	@Override
	public void scanningFunction(Context context, String extensionData) {
		CALLS.add("scanningFunction:" + extensionData);
	}

	@Override
	public void extendedFunctionInterface(Context context, int code, String extension) {
		CALLS.add("extendedFunctionInterface:" + code);
	}

	@Override
	public String getADParams(Context context) {
		return "{\"uid\":\"" + currentUid + "\"}";
	}

	/** The stand-in has no channel ids of its own: the SDK's config answers. */
	@Override
	public String getSubChannel(Context context) {
		return null;
	}

	@Override
	public String getCurrChannel(Context context) {
		return null;
	}

	@Override
	public String getChannelDealer(Context context) {
		return "quick";
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return SUPPORTED.contains(methodName);
	}
}
