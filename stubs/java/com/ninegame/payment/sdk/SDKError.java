package com.ninegame.payment.sdk;

/**
 * Stand-in for the 9Apps payment SDK's error: its message.
 */
public class SDKError {

    private String message;

    public SDKError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
