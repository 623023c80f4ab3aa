package com.taldalia.sdk.plugin;

import android.text.TextUtils;

import com.taldalia.sdk.IPay;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

/**
 * Forwards the game's payments to the channel's pay plugin, loaded once by the class name in
 * TALDALIA_PAY_PLUGIN.
 */
public class TaldaLiaPay {

	private static TaldaLiaPay instance;
	private IPay payPlugin;

	private TaldaLiaPay() {}

	public static TaldaLiaPay getInstance() {
		if (instance == null)
			instance = new TaldaLiaPay();
		return instance;
	}

	/**
	 * Loads the plugin, the first time only.
	 */
	public void init() throws Exception {
		if (payPlugin == null) {
			String name = TaldaLiaSDK.getInstance().getChannelInfo().getString("TALDALIA_PAY_PLUGIN");
			if (!TextUtils.isEmpty(name))
				payPlugin = (IPay) Class.forName(name).newInstance();
		}
	}

	public void pay(PayParams data) {
		if (payPlugin == null) {
			TaldaLiaLog.e("no pay plugin configured");
			return;
		}
		payPlugin.pay(data);
	}
}
