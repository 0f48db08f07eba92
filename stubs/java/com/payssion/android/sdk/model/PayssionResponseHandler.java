package com.payssion.android.sdk.model;

/**
 * Stand-in for the Payssion SDK's response callback.
 */
public interface PayssionResponseHandler {

    void onStart();

    void onSuccess(PayssionResponse response);

    void onError(int code, String message, Throwable error);

    void onFinish();
}
