/*
 * Request pairing a task code with an int confirmation status; the status defaults to 0 and the
 * code to null if never set.
 */
package com.caldelix.retail.domain.send;

public class SendConfirmCall {
	private int confirmStatus;
	private String taskCode;

	public int getConfirmStatus() {
		return confirmStatus;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public void setConfirmStatus(int confirmStatus) {
		this.confirmStatus = confirmStatus;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

}
