/*
 * Holds a message with two integer fields, retOk and finishOrCancelFlag. Both ints are primitives
 * and read 0 until set, so a missing value cannot be told apart from an explicit 0.
 */
package com.caldelix.retail.domain.back;

public class BackFinishCall {

    private int finishOrCancelFlag;
    private String message;
    private int retOk;

    public int getFinishOrCancelFlag() {
        return finishOrCancelFlag;
    }

    public String getMessage() {
        return message;
    }

    public int getRetOk() {
        return retOk;
    }

    public void setFinishOrCancelFlag(int finishOrCancelFlag) {
        this.finishOrCancelFlag = finishOrCancelFlag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetOk(int retOk) {
        this.retOk = retOk;
    }
}
