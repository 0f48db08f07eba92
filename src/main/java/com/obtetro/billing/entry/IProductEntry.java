/*
 * Holds one purchasable item. Only the id and type have setters here, so name, price and currency
 * stay null, 0.0 and null unless set from outside these methods.
 */
package com.obtetro.billing.entry;

/**
 * One item to buy: its product id (the store sku), name, type, price and currency.
 */
public class IProductEntry {

	public enum ProductType {
		CONSUMABLE, NON_CONSUMABLE
	}

	private String productID;
	private String productName;
	private ProductType productType;
	/**
	 * The price is a double, so an amount such as 0.1 is held as the nearest binary value, not
	 * exactly.
	 */
	private double productPrice;
	private String productCurrency;

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getProductName() {
		return productName;
	}

	public ProductType getProductType() {
		return productType;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

	public double getProductPrice() {
		return productPrice;
	}

	public String getProductCurrency() {
		return productCurrency;
	}
}
