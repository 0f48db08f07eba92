package com.payssion.android.sdk.model;

import java.io.Serializable;

/**
 * Stand-in for the Payssion SDK's payment request, handed to PayssionActivity in extra "request".
 */
public class PayRequest implements Serializable {

    private boolean liveMode;
    private String apiKey;
    private double amount;
    private String currency;
    private String description;
    private String orderId;
    private String secretKey;

    public PayRequest setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
        return this;
    }

    public PayRequest setAPIKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public PayRequest setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public PayRequest setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public PayRequest setDescription(String description) {
        this.description = description;
        return this;
    }

    public PayRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PayRequest setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }
}
