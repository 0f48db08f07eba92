package com.obtetro.billing.entry;

/**
 * The app's account with a billing provider: app id, secret (or public) key and live mode.
 */
public class IBillingEntry {

	/**
	 * Which billing service an entry is for; the entry itself stores no provider.
	 */
	public enum Provider {
		BILLING_PROVIDER_GOOGLE, BILLING_PROVIDER_NINEAPPS, BILLING_PROVIDER_PAYSSION
	}

	private String appId;
	private String appSecretKey;
	private boolean liveMode;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSecretKey() {
		return appSecretKey;
	}

	public void setAppSecretKey(String appSecretKey) {
		this.appSecretKey = appSecretKey;
	}

	public boolean isLiveMode() {
		return liveMode;
	}

	public void setLiveMode(boolean liveMode) {
		this.liveMode = liveMode;
	}
}
