/*
 * Reply holding a message, an int retOk and a serialNum string.
 */
package com.caldelix.retail.domain.back;

public class BackTipCall {
    private String message;
    /**
     * retOk defaults to 0 if the key is absent, and serialNum stays null in that case. serialNum
     * is kept as text, so any leading zeros survive.
     */
    private int retOk;
    private String serialNum;

    public String getMessage() {
        return message;
    }

    public int getRetOk() {
        return retOk;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetOk(int retOk) {
        this.retOk = retOk;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }
}
