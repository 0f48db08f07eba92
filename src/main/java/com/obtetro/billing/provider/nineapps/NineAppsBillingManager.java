/*
 * Adapts the ninegame payment SDK (SDKCore) to the billing interface and relays its callbacks to
 * the caller's Handler as constant-coded messages. Instances are cached per Context, but the
 * Handler is static, so the most recent initBillinglib call decides where messages from every
 * instance go. initBillinglib and purchaseItem hand Intents to SDKCore with this object as
 * listener. onSuccessful and onErrorResponse then report the outcome. isFirstTime separates
 * initialization errors from later payment errors, so init must be requested before any purchase.
 */
package com.obtetro.billing.provider.nineapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obtetro.billing.ObteTroBillinglibConstants;
import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IProductEntry;
import com.ninegame.payment.sdk.Response;
import com.ninegame.payment.sdk.SDKCallbackListener;
import com.ninegame.payment.sdk.SDKCore;
import com.ninegame.payment.sdk.SDKError;
import com.ninegame.payment.sdk.SharedVars;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NineAppsBillingManager implements SDKCallbackListener, IBillinglibManager{

	private static String TAG  = NineAppsBillingManager.class.getSimpleName();
	private static NineAppsBillingManager nineAppsBillingManager;
	/**
	 * Shared by all instances and set by initBillinglib, which must run before any callback fires.
	 */
	private static Handler callerHandler;
	private Context context;
	private static HashMap<Context, IBillinglibManager> hashMap = new HashMap<Context, IBillinglibManager>();
	/**
	 * Cleared by the first init success or the first error; until then an SDK error is reported as
	 * an init failure.
	 */
	private boolean isFirstTime = true;
	
	
    private NineAppsBillingManager(Context context) {
        this.context = context;
    }

    public static NineAppsBillingManager getInstance(Context context) {
    	
    	nineAppsBillingManager =  (NineAppsBillingManager) hashMap.get(context);
    	
        if (nineAppsBillingManager == null) {
            nineAppsBillingManager = new NineAppsBillingManager(context);
            hashMap.put(context, nineAppsBillingManager);
        }
        
        return nineAppsBillingManager;
    }
	
	@Override
	public void initBillinglib(Handler callerHandler, IBillingEntry billingEntry) {
		NineAppsBillingManager.callerHandler = callerHandler;
        Intent initIntent = new Intent();      
        Bundle data = new Bundle();
        if ((billingEntry != null) && (!billingEntry.isLiveMode())) {
			// The debug flag is added only outside live mode, and it takes the SDK's own
			// SharedVars value.
			data.putBoolean("debug_mode", SharedVars.debugMode);
		}
        data.putString("app_id", billingEntry.getAppId());
        initIntent.putExtras(data);
        
        try{
            // The context must be an Activity; anything thrown here, including a failed cast, is
            // reported at once as HANDLER_INIT_FAILED with no obj.
            SDKCore.initSDK((Activity)this.context, initIntent, this);
        }catch(Exception ex){
        	Log.e(TAG, " Failed to init 9Apps SDK" + ex.getMessage());
        	Message msg = new Message();
			msg.what = ObteTroBillinglibConstants.HANDLER_INIT_FAILED;
			callerHandler.sendMessage(msg);
        }       
	}
	
	@Override
	public void purchaseItem(IProductEntry productEntry) {
		Intent payIntent = new Intent();
        // The product name is sent under the app_name key.
        payIntent.putExtra("app_name", productEntry.getProductName());
        payIntent.putExtra("product_id", productEntry.getProductID());
       
        try{
            SDKCore.pay((Activity)this.context, payIntent, this);
        }catch(Exception ex){
        	// Exceptions thrown when starting a purchase are only logged; the caller's Handler
        	// receives no message for them.
        	ex.printStackTrace();
        	Log.e(TAG, " Failed to purchase the item " +  ex.getMessage());
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// no operations for 9Apps.
	}
	
	@Override
	public void onDestroy() {
		// Exits the SDK before the cache entry is removed; the static Handler is left set.
		SDKCore.exitSDK((Activity)this.context);
		
		if (context != null)
        	hashMap.remove(context);
	}

	@Override
	public void onSuccessful(int arg0, Response response) {
		// 100: init result, 101: payment result
		if(response.getType() == 100){
            // Type 100 marks init as done, so later SDK errors count as payment errors.
            isFirstTime = false;
            // 9Apps IAP service initialized.
            Message msg = new Message();
            msg.what = ObteTroBillinglibConstants.HANDLER_INIT_SUCCESS;
            msg.obj = "IAP Service initialize successfully.";
            callerHandler.sendMessage(msg);
        }else if(response.getType() == 101){
            response.setMessage("00");
            // check order status
            Message msg = new Message();
            // Only a status of 1 leads to a message. The ORDER_STATUS field of the response data
            // then decides the result: "00" gives HANDLER_PAY_SUCCESS and "01" gives
            // HANDLER_PAY_FAILED.
            if(response.getStatus() == 1){
                String str = response.getData().toString();
                
                try {
					JSONObject jsonObject = new JSONObject(str);
					String orderStatus = jsonObject.getString("ORDER_STATUS");
					
	                
	                if(orderStatus != null && orderStatus.equalsIgnoreCase("00")){
	                	msg.what = ObteTroBillinglibConstants.HANDLER_PAY_SUCCESS;
	                	msg.obj = response.getMessage();
	                }else{
	                	msg.what = ObteTroBillinglibConstants.HANDLER_PAY_FAILED;
	                	msg.obj = response.getMessage();
	                }
				} catch (JSONException e) {
					e.printStackTrace();
				}
                
                callerHandler.sendMessage(msg);
            }
        }
	}

	@Override
	public void onErrorResponse(SDKError sdkError) {
		// An empty or null SDK message is replaced by a fixed fallback text before reporting.
		String errorMsg = sdkError.getMessage();

        if(TextUtils.isEmpty(errorMsg)){
        	errorMsg = "SDK init failed!";
        }
        Message msg = new Message();
        msg.what = ObteTroBillinglibConstants.HANDLER_PAY_ERROR;
        msg.obj = errorMsg;
        // Example: an error that arrives before any type 100 success becomes HANDLER_INIT_FAILED,
        // and a second error after that becomes HANDLER_PAY_ERROR carrying the SDK message.
        if(isFirstTime){
            isFirstTime = false;
            // service initialization failed
            msg.what = ObteTroBillinglibConstants.HANDLER_INIT_FAILED;
            msg.obj = "IAP Service initialize failed.";
        }
        callerHandler.sendMessage(msg);
	}
}
