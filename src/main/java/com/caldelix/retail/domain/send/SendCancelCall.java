/*
 * Request holding a cause code, a customer id and a task code. customerId is a primitive long that
 * defaults to 0, and the two strings default to null.
 */
package com.caldelix.retail.domain.send;

public class SendCancelCall {
	private String causeCode;
	private long customerId;
	private String taskCode;

	public String getCauseCode() {
		return causeCode;
	}

	public long getCustomerId() {
		return customerId;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public void setCauseCode(String causeCode) {
		this.causeCode = causeCode;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}
}
