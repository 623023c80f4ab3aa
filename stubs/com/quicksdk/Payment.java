// Stand-in for the QuickSDK channel SDK (sign-in/billing service), not the real library.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

/**
 * Channel billing. No money moves in a stand-in, so every order answers unpaid (onFailed) unless
 * a test has called setPaidForTest(true) for the next order.
 */
public class Payment {
    private static Payment instance;
    private boolean paidForTest;

    public static synchronized Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    /**
     * Test-only: the next order answers paid. Reset after that order.
     */
    public void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        PayNotifier notifier = QuickSDK.getInstance().getPayNotifier();
        if (notifier == null) return;
        if (paidForTest) {
            paidForTest = false;
            notifier.onSuccess("quick_" + Long.toHexString(System.currentTimeMillis()) + "_" + orderInfo.getCpOrderID(),
                    orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            notifier.onFailed(orderInfo.getCpOrderID(), "unpaid: " + orderInfo.getGoodsName() + " x" + orderInfo.getCount()
                    + ", " + orderInfo.getAmount() + " for role " + roleInfo.getGameRoleID() + "@" + roleInfo.getServerID(), "");
        }
    }
}
