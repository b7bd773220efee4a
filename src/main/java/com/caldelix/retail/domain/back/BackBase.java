package com.caldelix.retail.domain.back;

/**
 * Reply wrapper: code is compared with RetrofitAssistant.SUCCEED_CODE, msg is the server message,
 * data the payload.
 */
public class BackBase<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
