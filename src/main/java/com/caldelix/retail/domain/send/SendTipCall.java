/*
 * Request with a cause code, text content, a task code, a tip amount and an int tip type.
 */
package com.caldelix.retail.domain.send;

public class SendTipCall {
	private String causeCode;
	private String content;
	private String taskCode;

	/**
	 * tipMoney is a double, so an amount such as 0.1 is stored in binary floating point and may
	 * not be exact. It defaults to 0.0, and tipType defaults to 0.
	 */
	private double tipMoney;
	private int tipType;

	public String getCauseCode() {
		return causeCode;
	}

	public String getContent() {
		return content;
	}

	public String getTaskCode() {
		return taskCode;
	}

	public double getTipMoney() {
		return tipMoney;
	}

	public int getTipType() {
		return tipType;
	}

	public void setCauseCode(String causeCode) {
		this.causeCode = causeCode;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTaskCode(String taskCode) {
		this.taskCode = taskCode;
	}

	public void setTipMoney(double tipMoney) {
		this.tipMoney = tipMoney;
	}

	public void setTipType(int tipType) {
		this.tipType = tipType;
	}
}
