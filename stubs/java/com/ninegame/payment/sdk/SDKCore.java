package com.ninegame.payment.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the 9Apps payment SDK (a billing service that can't be had here). Init succeeds;
 * pay answers an order whose ORDER_STATUS is "01" (not paid). Only a test's own call to
 * setTestPaid(true) makes it answer "00" (paid).
 */
public class SDKCore {

    private static boolean sTestPaid = false;

    public static void initSDK(Activity activity, Intent intent, SDKCallbackListener listener) {
        listener.onSuccessful(0, new Response(100, 1, null));
    }

    public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) {
        String orderStatus = sTestPaid ? "00" : "01";
        listener.onSuccessful(0, new Response(101, 1, "{\"ORDER_STATUS\":\"" + orderStatus + "\"}"));
    }

    public static void exitSDK(Activity activity) {
    }

    /** For tests only: true makes orders answer paid, false (the default) unpaid. */
    public static void setTestPaid(boolean paid) {
        sTestPaid = paid;
    }
}
