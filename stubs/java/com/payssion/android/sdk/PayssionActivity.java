package com.payssion.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payssion.android.sdk.model.PayRequest;
import com.payssion.android.sdk.model.PayResponse;

import java.util.UUID;

/**
 * Stand-in for the Payssion SDK's payment screen: it finishes at once with result 771 (user
 * cancelled), or, only when a test has called Payssion.setTestPaid(true), with result 770 and the
 * PayResponse of the requested order in extra "data".
 */
public class PayssionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayRequest request = (PayRequest) getIntent().getSerializableExtra("request");
        if (Payssion.sTestPaid && request != null) {
            Intent data = new Intent();
            data.putExtra("data", new PayResponse(UUID.randomUUID().toString(), request.getOrderId()));
            setResult(770, data);
        } else {
            setResult(771);
        }
        finish();
    }
}
