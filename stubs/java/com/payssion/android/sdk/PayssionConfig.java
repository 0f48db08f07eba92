package com.payssion.android.sdk;

/**
 * Stand-in for the Payssion SDK's settings: the payment methods left out ("|"-separated).
 */
public class PayssionConfig {

    private static String sDisabledPM;

    public static void disablePM(String pm) {
        sDisabledPM = pm;
    }
}
