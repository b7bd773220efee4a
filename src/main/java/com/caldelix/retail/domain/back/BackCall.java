package com.caldelix.retail.domain.back;

/**
 * Reply holding a message, the retOk result code, a taskCode and a toWaitersNum count. Without
 * annotations, any mapping goes by the field names.
 */
public class BackCall {
    private String message;
    private int retOk;
    /**
     * Of BackCall and BackCallAgain, only this type carries a task code.
     */
    private String taskCode;
    private int toWaitersNum;

    public String getMessage() {
        return message;
    }

    public int getRetOk() {
        return retOk;
    }

    public String getTaskCode() {
        return taskCode;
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

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public void setToWaitersNum(int toWaitersNum) {
        this.toWaitersNum = toWaitersNum;
    }
}
