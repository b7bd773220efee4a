/*
 * Holds payment request parameters as strings and checks none of them. Each getter returns exactly
 * what its setter stored, so the values pass on unchanged. Being Serializable, the whole set can
 * be handed over as one object.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

/**
 * WeChat pay parameters from the server, copied as they are into the PayReq.
 */
public class WXPlayBean implements Serializable {
    private String appId;
    private String nonceStr;
    /**
     * Named packageValue because package is a Java keyword and cannot be used as a field name.
     */
    private String packageValue;
    private String partnerId;
    private String prepayId;
    private String sign;
    /**
     * A String rather than a number, so the exact text received is passed on without reformatting.
     */
    private String timeStamp;

    public String getAppId() {
        return appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
