// Stand-in for the QuickSDK channel SDK (sign-in/billing service), not the real library.
package com.quicksdk;

/**
 * Channel ids of the build. The stand-in is one channel of its own with no parent: both are 0.
 */
public class Extend {
    private static Extend instance;

    public static synchronized Extend getInstance() {
        if (instance == null) {
            instance = new Extend();
        }
        return instance;
    }

    public int getChannelType() {
        return 0;
    }

    public int getParentChannelType() {
        return 0;
    }
}
