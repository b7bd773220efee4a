/*
 * Generic envelope for QR payloads: the appName and function strings travel beside a data value of
 * type T that the caller chooses. Every accessor is a direct field read or write, and all three
 * fields stay null until set.
 */
package com.caldelix.retail.domain.entity;

/**
 * 二维码数据基类
 */
public class QRBase<T> {
    /**
     * 唯一标示
     */
    private String appName;
    /**
     * 功能键
     */
    private String function;
    /**
     * 需要接收的二维码数据
     */
    private T data;

    public String getAppName() {
        return appName;
    }

    public T getData() {
        return data;
    }

    public String getFunction() {
        return function;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setFunction(String function) {
        this.function = function;
    }
}
