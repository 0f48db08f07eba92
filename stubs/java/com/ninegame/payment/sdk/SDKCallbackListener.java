package com.ninegame.payment.sdk;

/**
 * Stand-in for the 9Apps payment SDK's callback: results and errors of init and pay.
 */
public interface SDKCallbackListener {

    void onSuccessful(int statusCode, Response response);

    void onErrorResponse(SDKError error);
}
