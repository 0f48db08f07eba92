/*
 * Fills the billing entries. One method sets the app id, key and live mode of an IBillingEntry;
 * the other makes an IProductEntry from an id alone, typed NON_CONSUMABLE.
 */
package com.obtetro.billing.utils;

import com.obtetro.billing.entry.IBillingEntry;
import com.obtetro.billing.entry.IProductEntry;

public class ObteTroBillinglibUtils {

	/**
	 * No value is checked; null ids or keys are stored as given.
	 */
	public static IBillingEntry createBillingEntry(String appId, String appSecretKey, boolean liveMode) {
		IBillingEntry billingEntry = new IBillingEntry();
		billingEntry.setAppId(appId);
		billingEntry.setAppSecretKey(appSecretKey);
		billingEntry.setLiveMode(liveMode);
		return billingEntry;
	}

	// a bundle is bought once and kept, so its entry is non-consumable
	public static IProductEntry createProductEntry(String productID) {
		IProductEntry productEntry = new IProductEntry();
		productEntry.setProductID(productID);
		productEntry.setProductType(IProductEntry.ProductType.NON_CONSUMABLE);
		return productEntry;
	}
}
