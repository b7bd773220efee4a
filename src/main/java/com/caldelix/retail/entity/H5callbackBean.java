/*
 * Holds a callback result as three strings, Code, Data and Message, each null until its setter
 * runs. Data stays a raw string, so any structure inside it must be parsed by the caller.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

public class H5callbackBean implements Serializable {
    private String Code;
    private String Data;
    private String Message;

    public String getCode() {
        return Code;
    }

    public String getData() {
        return Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setData(String data) {
        Data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
