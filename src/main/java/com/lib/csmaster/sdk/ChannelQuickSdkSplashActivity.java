package com.lib.csmaster.sdk;

import com.quicksdk.QuickSdkSplashActivity;

/**
 * Adds nothing to its parent; being abstract, only a concrete subclass can run.
 */
public abstract class ChannelQuickSdkSplashActivity extends QuickSdkSplashActivity {
}
