package com.caldelix.retail.entity;

/**
 * The envelope of the api services' replies: {"code":200,"msg":"...","state":"...","data":...}.
 * A code other than 200 is a failure whose msg tells why.
 */
public class ResultEntity<T> {
    private Long code;
    private String msg;
    private String state;
    private T data;

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
