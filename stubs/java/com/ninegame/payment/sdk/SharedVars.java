package com.ninegame.payment.sdk;

/**
 * Stand-in for the 9Apps payment SDK's shared settings.
 */
public class SharedVars {

    public static boolean debugMode = true;
}
