/*
 * Request holder for two strings, a booking type and a product code; both default to null and the
 * setters store them unchanged.
 */
package com.caldelix.retail.domain.send;

public class SendBookingNotice {

	private String bookType;

	private String productCode;

	public String getBookType() {
		return bookType;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
}
