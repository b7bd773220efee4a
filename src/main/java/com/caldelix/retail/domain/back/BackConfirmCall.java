/*
 * Stores a message and an integer retOk with plain accessors; retOk is a primitive, so it reads 0
 * until setRetOk is called.
 */
package com.caldelix.retail.domain.back;

public class BackConfirmCall {
    private String message;
    private int retOk;

    public String getMessage() {
        return message;
    }

    public int getRetOk() {
        return retOk;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetOk(int retOk) {
        this.retOk = retOk;
    }
}
