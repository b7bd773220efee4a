/*
 * Request holding a customer id and a task status.
 */
package com.caldelix.retail.domain.send;

public class SendCallInfoList {
	private long customerId;
	/**
	 * Starts at 1 rather than 0, so a newly built request carries status 1 unless setTaskStatus
	 * overrides it.
	 */
	private int taskStatus = 1;

	public long getCustomerId() {
		return customerId;
	}

	public int getTaskStatus() {
		return taskStatus;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}
}
