package com.caldelix.retail.domain.back;

import java.util.List;

/**
 * Reply wrapper whose data is a list; code is compared with RetrofitAssistant.SUCCEED_CODE.
 */
public class BackBaseList<T> {
    private String code;
    private String msg;
    private List<T> data;

    public String getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
