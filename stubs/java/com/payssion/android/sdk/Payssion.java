package com.payssion.android.sdk;

import com.payssion.android.sdk.model.GetDetailRequest;
import com.payssion.android.sdk.model.GetDetailResponse;
import com.payssion.android.sdk.model.PayssionResponseHandler;

/**
 * Stand-in for the Payssion SDK's entry point (a billing service that can't be had here). An order
 * detail answers state 0 (pending, not paid). Only a test's own call to setTestPaid(true) makes
 * PayssionActivity answer paid and the detail answer state 1 (completed).
 */
public class Payssion {

    static boolean sTestPaid = false;

    public static void getDetail(GetDetailRequest request, PayssionResponseHandler handler) {
        handler.onStart();
        handler.onSuccess(new GetDetailResponse(true, sTestPaid ? 1 : 0, request.getOrderId()));
        handler.onFinish();
    }

    /** For tests only: true makes payments answer paid, false (the default) cancelled. */
    public static void setTestPaid(boolean paid) {
        sTestPaid = paid;
    }
}
