package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sy.log.manager.DataMangaer;
import com.taldalia.game.IntegratedataSDK;
import com.taldalia.sdk.base.ITaldaLiaSDKListener;
import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.extension.plugin.activity.PrivacyActivity;
import com.taldalia.sdk.platform.TaldaLiaInitListener;
import com.taldalia.sdk.plugin.TaldaLiaPay;
import com.taldalia.sdk.plugin.TaldaLiaUser;
import com.taldalia.sdk.verify.TaldaLiaProxy;
import com.taldalia.sdk.verify.UToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The fusion SDK's core: holds the context and the channel settings, loads the channel plugins,
 * and passes what the plugins report on to the listener TaldaLiaPlatform installed (login results
 * verified with the server first).
 */
public class TaldaLiaSDK {

	private static final String TAG = "TaldaLiaSDK";
	private static TaldaLiaSDK instance;

	private Context context;
	private SDKParams sdkParams;
	private ITaldaLiaSDKListener listener;
	private TaldaLiaInitListener initListener;
	private Handler mainHandler;
	private boolean created = false;

	private TaldaLiaSDK() {}

	public static TaldaLiaSDK getInstance() {
		if (instance == null)
			instance = new TaldaLiaSDK();
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Application getApplication() {
		return context == null ? null : (Application) context.getApplicationContext();
	}

	public void runOnMainThread(Runnable runnable) {
		if (mainHandler == null)
			mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(runnable);
	}

	public void setSDKListener(ITaldaLiaSDKListener listener) {
		this.listener = listener;
	}

	public void setTaldaLiaInitListener(TaldaLiaInitListener initListener) {
		this.initListener = initListener;
	}

	/**
	 * The channel settings (assets config), read once a context is known; empty before.
	 */
	public SDKParams getChannelInfo() {
		if (sdkParams == null && context != null)
			sdkParams = new SDKParams(DataMangaer.getInstance().getAssetPropConfig(context, SDKTools.CONFIG_FILE_NAME));
		return sdkParams == null ? new SDKParams(null) : sdkParams;
	}

	/**
	 * @return TALDALIA_ENV: 0 dev, 1 domestic, 2 oversea (1 when unset)
	 */
	public int getEnvTaldaLiaServerURL() {
		try {
			return Integer.parseInt(getChannelInfo().getString("TALDALIA_ENV").trim());
		} catch (Exception e) {
			return 1;
		}
	}

	public boolean isDelayCallLogin() {
		return "true".equalsIgnoreCase(getChannelInfo().getString("DELAY_CALL_LOGIN"));
	}

	/**
	 * Registers, once, the SDK's own event listeners: 991005 (server device string) and 991011
	 * (extension code without a user plugin).
	 */
	public void onCreate() {
		if (created)
			return;
		created = true;
		EventHandler.getInstance().addListener(new IEventListener() {
			@Override
			public void onEvent(Context ctx, int code, boolean isSucc, String strParams, Object objParams) {
				if (code == 991005) {
					IntegratedataSDK.getInstance().setServerDevStr(strParams, ctx);
				} else if (code == 991011) {
					TaldaLiaPlugins.getInstance().handleExtendedFunction(ctx, (Integer) objParams, strParams);
				}
			}
		}, TAG);
	}

	/**
	 * Loads the settings and plugins and starts them; the user plugin reports the init result,
	 * or the SDK itself when there is none.
	 */
	public void init(Activity activity) {
		try {
			setContext(activity);
			getChannelInfo();
			TaldaLiaPay.getInstance().init();
			IntegratedataSDK.getInstance().initParams(activity);
			PrivacyActivity.checkAndShowAgreement();
			TaldaLiaUser.getInstance().init();
			if (TaldaLiaUser.getInstance().getUserPluginInstance() == null)
				onResult(1, "init success");
		} catch (Exception e) {
			Log.e(TAG, "init failed: " + e);
			onResult(2, e.toString());
		}
	}

	public void onExtendedFunctionInterfaceResult(int code, boolean result, String data) {
		if (listener != null)
			listener.onExtendedFunctionInterface(code, result, data);
	}

	/**
	 * Reports the game's register data (a JSON object; eventType "register" when it names none).
	 */
	public void adRegisterDataReport(String registerData) {
		try {
			JSONObject json = new JSONObject(registerData);
			if (!json.has("eventType"))
				json.put("eventType", "register");
			IntegratedataSDK.getInstance().reportGameData(context, new HashMap<String, String>(), json.toString());
		} catch (Exception e) {
			Log.e(TAG, "adRegisterDataReport: " + e);
		}
	}

	/********************插件回调********************/

	public void onResult(int code, String msg) {
		Log.d(TAG, "onResult code=" + code + ", msg=" + msg);
		if (listener != null)
			listener.onResult(code, msg);
	}

	public void onLoginResult(String result) {
		if (listener != null)
			listener.onLoginResult(result);
		verify(result);
	}

	public void onSwitchAccount(String result) {
		if (listener != null)
			listener.onSwitchAccount(result);
		verify(result);
	}

	/**
	 * Verifies a channel login with the server off the main thread; a verified one raises 991001.
	 */
	private void verify(final String result) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UToken token = TaldaLiaProxy.auth(result);
				if (token.isSuc())
					EventHandler.getInstance().onEvent(context, 991001, true, null, token);
				if (listener != null)
					listener.onAuthResult(token);
			}
		}).start();
	}

	public void onLogout() {
		if (listener != null)
			listener.onLogout();
	}

	public void onSwitchAccount() {
		if (listener != null)
			listener.onSwitchAccount();
	}

	public void onRealNameResult(int age) {
		if (listener != null)
			listener.onRealNameResult(age);
	}

	public void onProductQueryResult(List<ProductQueryResult> products) {
		if (listener != null)
			listener.onProductQueryResult(products);
	}

	public void onQueryAgeResult(int result) {
		if (listener != null)
			listener.onQueryAgeResult(result);
	}

	public void onBindPhoneQueryResult(int result) {
		if (listener != null)
			listener.onBindPhoneQueryResult(result);
	}

	public void onBindPhoneResult(int result) {
		if (listener != null)
			listener.onBindPhoneResult(result);
	}

	public void onStateRequestResult(String result) {
		if (listener != null)
			listener.onStateRequestResult(result);
	}
}
