package com.taldalia.sdk;

/**
 * The channel's pay plugin (class named by TALDALIA_PAY_PLUGIN), reached through TaldaLiaPay.
 * It reports the payment through TaldaLiaSDK.onResult (9 paid, 10 failed, 11 cancelled).
 */
public interface IPay {

	void pay(PayParams data);
}
