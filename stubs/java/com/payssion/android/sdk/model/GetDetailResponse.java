package com.payssion.android.sdk.model;

/**
 * Stand-in for the Payssion SDK's order detail: state (0 pending, 1 completed, 3 failed) and order id.
 */
public class GetDetailResponse extends PayssionResponse {

    private int state;
    private String orderId;

    public GetDetailResponse(boolean success, int state, String orderId) {
        super(success);
        this.state = state;
        this.orderId = orderId;
    }

    public int getState() {
        return state;
    }

    public String getOrderId() {
        return orderId;
    }
}
