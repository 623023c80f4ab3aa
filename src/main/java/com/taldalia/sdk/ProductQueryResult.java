/*
 * Plain holder for one product as the channel's product query returns it; unlike PayParams, the
 * price is a String kept exactly as the channel gives it, with no parsing.
 */
package com.taldalia.sdk;

/**
 * One product as the channel's product query answers it.
 */
public class ProductQueryResult {

	private String productId;
	private String productName;
	private String price;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
