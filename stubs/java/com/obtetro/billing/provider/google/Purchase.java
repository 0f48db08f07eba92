package com.obtetro.billing.provider.google;

/**
 * Stand-in for Google Play in-app billing's Purchase: the sku that was bought.
 */
public class Purchase {

    private String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
