/*
 * Wraps an IabHelper so that setup and purchase outcomes reach the caller as Handler messages
 * using the library's constant codes. Instances are cached per Context in a static map.
 * initBillinglib must run before purchaseItem because it creates the helper and stores the
 * Handler. A purchase runs asynchronously: launchPurchaseFlow starts it, the host forwards its
 * activity result through onActivityResult, and the finished listener turns the result into one
 * message. onDestroy drops the helper and the cache entry.
 */
package com.obtetro.billing.provider.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obtetro.billing.ObteTroBillinglibConstants;
import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IProductEntry;

import java.util.HashMap;

public class GoogleBillingManager implements IBillinglibManager {

	private static String TAG  = GoogleBillingManager.class.getSimpleName();
	private static GoogleBillingManager googleBillingManager;
	// The helper object
	private IabHelper mHelper;
	private Handler callerHandler;
	private Context context;
	/**
	 * Holds one instance per Context until onDestroy removes it, so each Context passed here stays
	 * referenced by this static map until then.
	 */
	private static HashMap<Context, IBillinglibManager> hashMap = new HashMap<Context, IBillinglibManager>();

	private GoogleBillingManager(Context context) {
        this.context = context;
    }

    public static GoogleBillingManager getInstance(Context context) {
    	
    	// The static field is overwritten on every lookup and only serves as the return value; the
    	// map is the real cache.
    	googleBillingManager =  (GoogleBillingManager) hashMap.get(context);
    	
        if (googleBillingManager == null) {
        	googleBillingManager = new GoogleBillingManager(context);
            hashMap.put(context, googleBillingManager);
        }
        
        return googleBillingManager;
    }
	@Override
	public void initBillinglib(final Handler callerHandler, IBillingEntry billingEntry) {
		
		this.callerHandler = callerHandler;
		mHelper = new IabHelper(this.context, billingEntry.getAppSecretKey());
		// debug logging stays off outside live mode
		if ((billingEntry != null) && (!billingEntry.isLiveMode()))
			mHelper.enableDebugLogging(false);
		
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Message msg = new Message();
                
                // A failed result and a helper already cleared by onDestroy are both reported as
                // HANDLER_INIT_FAILED, with the result message as obj.
                if (!result.isSuccess() || mHelper == null) {
                    // Oh noes, there was a problem.
                    Log.d(TAG, "Problem setting up In-app Billing: " + result);
                    msg.what = ObteTroBillinglibConstants.HANDLER_INIT_FAILED;
                    msg.obj = result.getMessage();
                }
                else {
                	
                	msg.what = ObteTroBillinglibConstants.HANDLER_INIT_SUCCESS;
                	msg.obj = result.getMessage();
                }

                callerHandler.sendMessage(msg);
                
            }
        });
	}
	
	@Override
	public void purchaseItem(IProductEntry productEntry) {
		// The context must be an Activity; the request code 0 and the empty payload are passed as
		// they are.
		mHelper.launchPurchaseFlow((Activity)this.context, productEntry.getProductID(), 0, mPurchaseFinishedListener, "");
	}	
	
	
	// Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        	Message msg = new Message();
        	
        	if (result.isFailure()) {
        		// response 7: item already owned
        		if (7 == result.getResponse() || (result.getResponse() == 0)) {
        			// A response of 0 on a failed result is also reported as already owned.
        			msg.what = ObteTroBillinglibConstants.HANDLER_PAY_ALREDYOWN;
        		} else {
                    msg.what = ObteTroBillinglibConstants.HANDLER_PAY_FAILED;
        		}
                msg.obj = result.getMessage();
                
                Log.d(TAG, "Error purchasing: " + result);
            }
        	else {
        		Log.d(TAG, "Purchase success: " + purchase.getSku());
            	msg.what = ObteTroBillinglibConstants.HANDLER_PAY_SUCCESS;
            	// On success obj carries the SKU, so the caller learns which product was bought.
            	msg.obj = purchase.getSku();
        	}               
            
            callerHandler.sendMessage(msg);
            // Ends the helper's async operation after notifying, so another helper operation can
            // start.
            mHelper.flagEndAsync();
        }
    };

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
        if (null != mHelper) {
        	mHelper.handleActivityResult(requestCode, resultCode, data);
        	// Also clears the async flag here, once the helper has processed the result.
        	mHelper.flagEndAsync();
        }
	}
	
	@Override
	public void onDestroy() {
        if (mHelper != null) {
        	mHelper = null;
        }
        
        if (context != null)
        	hashMap.remove(context);
	}
}
