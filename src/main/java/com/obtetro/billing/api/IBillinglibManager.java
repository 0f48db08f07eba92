/*
 * Common contract for billing providers: initialize with a Handler that receives result messages,
 * start purchases, forward activity results, and release the instance when done.
 */
package com.obtetro.billing.api;

import android.content.Intent;
import android.os.Handler;

import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IProductEntry;

public interface IBillinglibManager  {

	public void initBillinglib(Handler callerHandler, IBillingEntry billingEntry);
	
	public void purchaseItem(IProductEntry productItem);
	
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	
	public void onDestroy();
	
}
