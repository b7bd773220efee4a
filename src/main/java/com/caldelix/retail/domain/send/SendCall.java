/*
 * Request carrying a customer id, a nested SendCallMapInfo location and free task text. customerId
 * is a primitive long, so an unset value reads as 0 rather than null.
 */
package com.caldelix.retail.domain.send;

public class SendCall {

	private long customerId;
	private SendCallMapInfo mapInfo;
	private String taskContent;

	public long getCustomerId() {
		return customerId;
	}

	public SendCallMapInfo getMapInfo() {
		return mapInfo;
	}

	public String getTaskContent() {
		return taskContent;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public void setMapInfo(SendCallMapInfo mapInfo) {
		this.mapInfo = mapInfo;
	}

	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}
}
