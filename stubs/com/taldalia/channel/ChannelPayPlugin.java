// Stand-in for the channel's pay plugin (the channel SDK's billing service) that TaldaLiaPay loads
// by the class name in TALDALIA_PAY_PLUGIN. It never charges: it answers unpaid, unless a test
// calls setPaidForTest(true).
package com.taldalia.channel;

import com.taldalia.sdk.IPay;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.TaldaLiaSDK;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in channel's billing: 10 (failed) for a price that is not positive, else 11 (the
 * player cancelled); 9 (paid) only after a test's setPaidForTest(true).
 */
public class ChannelPayPlugin implements IPay {

	private static final Map<String, String[]> PRODUCTS = new LinkedHashMap<String, String[]>();
	private static boolean paidForTest = false;

	/** Test-only: makes the next payments succeed. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** The products asked for so far: {id, name, price}. */
	static synchronized List<String[]> knownProducts() {
		return new ArrayList<String[]>(PRODUCTS.values());
	}

	@Override
	public void pay(PayParams data) {
		synchronized (ChannelPayPlugin.class) {
			PRODUCTS.put(data.getProductId(), new String[] {data.getProductId(), data.getProductName(), String.valueOf(data.getPrice())});
		}
		if (paidForTest)
			TaldaLiaSDK.getInstance().onResult(9, "paid " + data.getOrderID());
		else if (data.getPrice() <= 0)
			TaldaLiaSDK.getInstance().onResult(10, "pay failed: bad price " + data.getPrice());
		else
			TaldaLiaSDK.getInstance().onResult(11, "pay cancelled: " + data.getProductName());
	}
}
