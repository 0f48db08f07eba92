package com.payssion.android.sdk.model;

/**
 * Stand-in for the Payssion SDK's base response: whether the query itself succeeded.
 */
public class PayssionResponse {

    private boolean success;

    public PayssionResponse(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
