/*
 * Carries an error code, key and message as three independent fields with plain accessors and no
 * checks.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    private String errCode;
    /**
     * Typed Object, so any value fits, and readers must cast it before use.
     */
    private Object errKey;
    private String errMessage;

    public String getErrCode() {
        return errCode;
    }

    public Object getErrKey() {
        return errKey;
    }

    public String getErrMessage() {
        return errMessage;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrKey(Object errKey) {
        this.errKey = errKey;
    }

    public void setErrMessage(String errMessage) {
        this.errMessage = errMessage;
    }
}
