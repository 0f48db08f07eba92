/*
 * Runs purchases through PayssionActivity and confirms each reported payment with a detail lookup
 * before telling the caller. initBillinglib only stores the Handler (static, shared by all
 * instances) and the billing entry, then reports success straight away. purchaseItem builds a
 * PayRequest from the entry and product and starts the activity. The host must forward the
 * activity result to onActivityResult, which maps the result code and, on success, queries the
 * order state asynchronously. Every outcome reaches the caller as a Message with one of the
 * library's constant codes.
 */
package com.obtetro.billing.provider.payssion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obtetro.billing.ObteTroBillinglibConstants;
import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IProductEntry;
import com.payssion.android.sdk.Payssion;
import com.payssion.android.sdk.PayssionActivity;
import com.payssion.android.sdk.PayssionConfig;
import com.payssion.android.sdk.model.GetDetailRequest;
import com.payssion.android.sdk.model.GetDetailResponse;
import com.payssion.android.sdk.model.PayRequest;
import com.payssion.android.sdk.model.PayResponse;
import com.payssion.android.sdk.model.PayssionResponse;
import com.payssion.android.sdk.model.PayssionResponseHandler;

import java.util.HashMap;
import java.util.UUID;

public class PayssionBillingManager implements IBillinglibManager {

	private static PayssionBillingManager payssionBillingManager;
	private static Handler callerHandler;
	/**
	 * Set by initBillinglib and read by purchaseItem and onActivityResult for the API key, secret
	 * key and live mode, so init must come first.
	 */
	private IBillingEntry billingEntry;
	private Context context;
	private static HashMap<Context, IBillinglibManager> hashMap = new HashMap<Context, IBillinglibManager>();

    private PayssionBillingManager(Context context) {
        this.context = context;
    }

    public static PayssionBillingManager getInstance(Context context) {
    	
    	payssionBillingManager =  (PayssionBillingManager) hashMap.get(context);
    	
        if (payssionBillingManager == null) {
            payssionBillingManager = new PayssionBillingManager(context);
            hashMap.put(context, payssionBillingManager);
        }
        
        return payssionBillingManager;
    }
	@Override
	public void initBillinglib(Handler callerHandler, IBillingEntry billingEntry) {
		PayssionBillingManager.callerHandler = callerHandler;
		this.billingEntry = billingEntry;
		Message msg = new Message();
		msg.what = ObteTroBillinglibConstants.HANDLER_INIT_SUCCESS;
		// No obj is attached and no SDK call is made, so this reports success whatever keys are
		// given.
		callerHandler.sendMessage(msg);
	}

	
	@Override
	public void purchaseItem(
			IProductEntry productEntry) {
		
		Intent intent = new Intent(this.context, PayssionActivity.class);		
        PayRequest payRequest;
        
        // disable the PM that you don't want to use here
        String[] toDisable = new String[]{"atm_id", "alfamart_id", "maxis_my", "maxis_my", "celcom_my", "gcash_ph",
                "rsb_ru", "russianpost_ru", "faktura", "megafon_ru", "mtc_ru", "sofort", "trustpay", "giropay", 
                "banktransfer_ru", "przelew24", "ideal_nl", "openbucks", "eps_at", "bancontact_be", "p24_pl", "teleingreso_es", "multibanco_pt"};

        // Joins the codes with a trailing separator; for example, {"atm_id", "alfamart_id"} would
        // give "atm_id|alfamart_id|".
        StringBuilder t = new StringBuilder();
        for (String s : toDisable) {
            t.append(s).append("|");
        }
        // Set on PayssionConfig each time, before the request is built.
        PayssionConfig.disablePM(t.toString());
        
        // Consumables use the entry's live mode and a fresh random UUID as order id, so each
        // purchase is a new order. Every other product type uses live mode true and the product ID
        // as order id, so repeat purchases of it share one order id.
        if (productEntry != null && productEntry.getProductType().equals(IProductEntry.ProductType.CONSUMABLE)) {
            payRequest = new PayRequest()
                .setLiveMode(this.billingEntry.isLiveMode())
                .setAPIKey(this.billingEntry.getAppId())
                .setAmount(productEntry.getProductPrice())       
                .setCurrency(productEntry.getProductCurrency())  
                .setDescription(productEntry.getProductName())   
                .setOrderId(UUID.randomUUID().toString())     
                .setSecretKey(this.billingEntry.getAppSecretKey());
        } else {
            payRequest = new PayRequest()
            	.setLiveMode(true)
            	.setAPIKey(this.billingEntry.getAppId())                
	            .setAmount(productEntry.getProductPrice())                
	            .setCurrency(productEntry.getProductCurrency())           
	            .setDescription(productEntry.getProductName())            
	            .setOrderId(productEntry.getProductID())                
	            .setSecretKey(this.billingEntry.getAppSecretKey());                      
        }

        // The request travels to PayssionActivity as the "request" extra. The context must be an
        // Activity, and the request code 0 is not checked later.
        intent.putExtra("request", payRequest);       
        ((Activity) this.context).startActivityForResult(intent, 0); 

	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only resultCode chooses the branch; requestCode is not consulted, and other codes fall
		 // to the empty default.
		 switch (resultCode) {
	        case 770:
	            // success
	            if (data != null) {
	                PayResponse response = (PayResponse) data.getSerializableExtra("data");
	                // A missing PayResponse counts as a failed purchase, while a missing data
	                // Intent sends nothing at all.
	                if (response != null) {
	                    String transId = response.getTransactionId();
	                    String orderId = response.getOrderId();
	                    // The transaction and order id from the activity are looked up again, so
	                    // the reported outcome reflects the order state returned by the detail
	                    // call.
	                    GetDetailRequest detailRequest = new GetDetailRequest()
	    	                .setLiveMode(false)                        
	    	                .setAPIKey(this.billingEntry.getAppId())       
	    	                .setSecretKey(this.billingEntry.getAppSecretKey())
	    	                .setTransactionId(transId)
	                        .setOrderId(orderId);
	                    
	    	            Payssion.getDetail(detailRequest, new PayssionResponseHandler() {
	    	                
	    	                @Override
	    	                public void onSuccess(PayssionResponse payssionResponse) {
	    	                    if (payssionResponse.isSuccess()) { 
	    	                        GetDetailResponse detailResponse = (GetDetailResponse) payssionResponse;
	    	                        if (detailResponse != null) {
	    	                        	// State 1 reports success with the order id as obj, 3
	    	                        	// reports failure and 0 reports pending; any other state
	    	                        	// sends no message.
	    	                        	if (1 == detailResponse.getState()) {
	    	                            	Message msg = new Message();
	    	                        		msg.what = ObteTroBillinglibConstants.HANDLER_PAY_SUCCESS;
	    	                            	msg.obj = detailResponse.getOrderId();
	    	                        		callerHandler.sendMessage(msg);
	    	                        	}
							            else if (3 == detailResponse.getState()) {
							                Message msg = new Message();
					                		msg.what = ObteTroBillinglibConstants.HANDLER_PAY_FAILED;
					                    	msg.obj = "Purchased failed.";
					                		callerHandler.sendMessage(msg);
					                		
							            } else if (detailResponse.getState() == 0) {
							                Message msg = new Message();
							        		msg.what = ObteTroBillinglibConstants.HANDLER_PAY_PENDING;
							            	msg.obj = "Pending users confirmation.";
							        		callerHandler.sendMessage(msg);
							            }
	    	                        }
	    	                    } else {
	    	                        // A response that is not successful is reported as
	    	                        // HANDLER_PAY_ERROR with no obj, the same as a call that ends
	    	                        // in onError.
	    	                        Message msg = new Message();
	    	                		msg.what = ObteTroBillinglibConstants.HANDLER_PAY_ERROR;
	    	                		callerHandler.sendMessage(msg);
	    	                    }
	    	                }
	
	    	                // Start and finish need no action; only the outcome callbacks notify
	    	                // the caller.
	    	                @Override
	    	                public void onFinish() {
	
	    	                }
	
	    	                @Override
	    	                public void onError(int i, String s, Throwable throwable) {
	    	                    Message msg = new Message();
		                		msg.what = ObteTroBillinglibConstants.HANDLER_PAY_ERROR;
		                		callerHandler.sendMessage(msg);
	    	                }
	
	    	                @Override
	    	                public void onStart() {
	
	    	                }
	    	            });
	                }
	                else {
	                	Message msg = new Message();
		        		msg.what = ObteTroBillinglibConstants.HANDLER_PAY_FAILED;
		            	msg.obj = "Purchase failed.";
		        		callerHandler.sendMessage(msg);
	                }
	            }
	            break;
	            
	        case 771: 
	            // user cancel
	            Message msg = new Message();
        		msg.what = ObteTroBillinglibConstants.HANDLER_PAY_CANCEL;
            	msg.obj = "User canceled this order.";
        		callerHandler.sendMessage(msg);
	            break;
	            
	        case 772:
	            // process the error
	            Message msgError = new Message();		
	            if (data != null) {
	                // String concatenation turns a missing description into the text "null", so
	                // obj is never null when data is present; with no data, obj stays null.
	                String des = "" + data.getStringExtra("description");	                
	                msgError.obj = des;
	            }  
	            
	            msgError.what = ObteTroBillinglibConstants.HANDLER_PAY_ERROR;
	    		callerHandler.sendMessage(msgError);
	            break;
	            
	        default:
	        	break;
	    }

	}     

	
	@Override
	public void onDestroy() {
		// Only the cache entry is removed; the static Handler and the stored billing entry remain
		// set.
		if (context != null)
        	hashMap.remove(context);
	}
}
