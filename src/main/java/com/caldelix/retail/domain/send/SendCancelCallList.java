/*
 * Holds one int, cancelType, which defaults to 0 until it is set.
 */
package com.caldelix.retail.domain.send;

public class SendCancelCallList {
	private int cancelType;

	public int getCancelType() {
		return cancelType;
	}

	public void setCancelType(int cancelType) {
		this.cancelType = cancelType;
	}
}
