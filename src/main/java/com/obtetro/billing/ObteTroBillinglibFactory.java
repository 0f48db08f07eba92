/*
 * Maps a provider choice to its billing manager. Null yields null, and each known provider returns
 * that manager's per-Context cached instance, so repeated calls with the same Context share one
 * object.
 */
package com.obtetro.billing;

import android.content.Context;

import com.obtetro.billing.api.IBillinglibManager;
import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.provider.google.GoogleBillingManager;
import com.obtetro.billing.provider.nineapps.NineAppsBillingManager;
import com.obtetro.billing.provider.payssion.PayssionBillingManager;

public class ObteTroBillinglibFactory {

	/**
	 * The Context is passed through unchanged, and every manager later casts it to Activity, so
	 * callers should pass one.
	 */
	public static IBillinglibManager getBillinglibManager(Context context, IBillingEntry.Provider billingProvider) {
		
		if (null == billingProvider) return null;
		if (billingProvider.equals(IBillingEntry.Provider.BILLING_PROVIDER_NINEAPPS)) {
			return NineAppsBillingManager.getInstance(context);
		} else if (billingProvider.equals(IBillingEntry.Provider.BILLING_PROVIDER_PAYSSION)) {
			return PayssionBillingManager.getInstance(context);
		} else if (billingProvider.equals(IBillingEntry.Provider.BILLING_PROVIDER_GOOGLE)) {
			return GoogleBillingManager.getInstance(context);
		}
		// set the default provider as 'Payssion'
		else 
			return PayssionBillingManager.getInstance(context);
	}
}
