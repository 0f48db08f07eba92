package com.payssion.android.sdk.model;

import java.io.Serializable;

/**
 * Stand-in for the Payssion SDK's payment result: transaction and order ids.
 */
public class PayResponse implements Serializable {

    private String transactionId;
    private String orderId;

    public PayResponse(String transactionId, String orderId) {
        this.transactionId = transactionId;
        this.orderId = orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderId() {
        return orderId;
    }
}
