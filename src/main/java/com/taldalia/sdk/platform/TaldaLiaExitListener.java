package com.taldalia.sdk.platform;

/**
 * The game's exit callback, used by TaldaLiaPlatform.exitSDK when the channel has no exit of its own.
 */
public interface TaldaLiaExitListener {

	void onGameExit();
}
