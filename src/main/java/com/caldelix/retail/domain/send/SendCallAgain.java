/*
 * Request naming a customer id, an order number and a task code. The two numeric fields are
 * primitives and read as 0 when never set, while taskCode defaults to null.
 */
package com.caldelix.retail.domain.send;

public class SendCallAgain {
	private long customerId;
	private int orderNum;
	private String taskCode;

	public long getCustomerId() {
		return customerId;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

}
