package com.caldelix.retail.domain.back;

/**
 * Matches BackCall without the taskCode field: a message, the retOk code and toWaitersNum.
 */
public class BackCallAgain {
    private String message;
    private int retOk;
    /**
     * An int, so it reads 0 when never set.
     */
    private int toWaitersNum;

    public String getMessage() {
        return message;
    }

    public int getRetOk() {
        return retOk;
    }

    public int getToWaitersNum() {
        return toWaitersNum;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetOk(int retOk) {
        this.retOk = retOk;
    }

    public void setToWaitersNum(int toWaitersNum) {
        this.toWaitersNum = toWaitersNum;
    }
}
