/*
 * Holds one saved receiving address: its id, receiver name, mobile, region ids, address text and a
 * default flag. It is Serializable so an address can be passed whole between screens.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

/**
 * A saved receiving address; state "1" marks the default one.
 */
public class AddressListBean implements Serializable {
    /**
     * addAll and addressInfo are two separate address strings. Code that shows an address has to
     * pick the one it means.
     */
    private String addAll;
    private String addressInfo;
    /**
     * The three region ids are separate strings, and any of them can be null if the reply leaves
     * it out.
     */
    private String areaId;
    private String cityId;
    private String id;
    /**
     * mobile stays text, so leading zeros and a leading plus sign survive.
     */
    private String mobile;
    private String provinceId;
    private String receiverName;
    /**
     * state is text, so the default test compares with "1". Writing "1".equals(state) also gives
     * false rather than an error when state is null.
     */
    private String state;

    public String getAddAll() {
        return addAll;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getState() {
        return state;
    }

    public void setAddAll(String addAll) {
        this.addAll = addAll;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setState(String state) {
        this.state = state;
    }
}
