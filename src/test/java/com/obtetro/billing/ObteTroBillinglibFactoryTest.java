/*
 * Runs each billing provider through the factory against one activity and a main-looper handler
 * that records every message's what code. checkProvider initialises a manager and buys once while
 * the provider stubs report unpaid. It then switches all three stubs to paid and buys again. It
 * expects exactly three answers in order: init success, that provider's unpaid answer, and pay
 * success. The after hook resets the paid flags so that no test starts paid.
 */
package com.obtetro.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ninegame.payment.sdk.SDKCore;
import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.provider.google.IabHelper;
import com.obtetro.billing.utils.ObteTroBillinglibUtils;
import com.payssion.android.sdk.Payssion;
import com.payssion.android.sdk.PayssionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ObteTroBillinglibFactoryTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Holds the what codes in order of arrival; JUnit creates the class anew for each test, so
     * each test starts with an empty list.
     */
    private final List<Integer> answers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            answers.add(msg.what);
        }
    };

    @After
    public void unpay() {
        IabHelper.setTestPaid(false);
        SDKCore.setTestPaid(false);
        Payssion.setTestPaid(false);
    }

    private IBillinglibManager init(IBillingEntry.Provider provider) {
        IBillinglibManager manager = ObteTroBillinglibFactory.getBillinglibManager(activity, provider);
        manager.initBillinglib(handler, ObteTroBillinglibUtils.createBillingEntry("app", "key", true));
        return manager;
    }

    private void buy(IBillinglibManager manager) {
        manager.purchaseItem(ObteTroBillinglibUtils.createProductEntry("pt_font_write1"));
        // Only a provider that starts a payment activity leaves an intent here; for the others it
        // is null and the result step is skipped.
        Intent payIntent = shadowOf(activity).getNextStartedActivity();
        if (payIntent != null) {
            // The payment activity is built from the started intent and run through setup, and its
            // result code and intent are passed back into the manager as the host activity's
            // result.
            ShadowActivity pay = shadowOf(Robolectric.buildActivity(PayssionActivity.class, payIntent).setup().get());
            manager.onActivityResult(0, pay.getResultCode(), pay.getResultIntent());
        }
        // Messages posted to the handler are delivered only once the paused main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void checkProvider(IBillingEntry.Provider provider, int unpaidAnswer) {
        IBillinglibManager manager = init(provider);
        buy(manager);
        // All three flags are set whatever the provider, so the second buy succeeds for each of
        // them.
        IabHelper.setTestPaid(true);
        SDKCore.setTestPaid(true);
        Payssion.setTestPaid(true);
        buy(manager);
        assertEquals(Arrays.asList(ObteTroBillinglibConstants.HANDLER_INIT_SUCCESS, unpaidAnswer,
                ObteTroBillinglibConstants.HANDLER_PAY_SUCCESS), answers);
        manager.onDestroy();
    }

    @Test
    public void googleAnswersThroughHandler() {
        checkProvider(IBillingEntry.Provider.BILLING_PROVIDER_GOOGLE, ObteTroBillinglibConstants.HANDLER_PAY_FAILED);
    }

    @Test
    public void nineAppsAnswersThroughHandler() {
        checkProvider(IBillingEntry.Provider.BILLING_PROVIDER_NINEAPPS, ObteTroBillinglibConstants.HANDLER_PAY_FAILED);
    }

    @Test
    public void payssionAnswersThroughHandler() {
        // When unpaid, this provider answers cancel rather than failed.
        checkProvider(IBillingEntry.Provider.BILLING_PROVIDER_PAYSSION, ObteTroBillinglibConstants.HANDLER_PAY_CANCEL);
    }
}
