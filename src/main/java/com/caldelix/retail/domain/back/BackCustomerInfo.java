/*
 * Bundles one customer's profile: identity and contact fields, grade, hotel, device details,
 * service division and a service time window, plus a nested BackCustomerInfoCheck. Every value is
 * a String except the nested check object, and all of them start as null. Getters and setters read
 * and write the fields directly, with no validation, parsing or defaults, so callers must handle
 * null themselves.
 */
package com.caldelix.retail.domain.back;

public class BackCustomerInfo {
    /**
     * 客户等级
     */
    private String cusGrade;
    /**
     * 客户等级名称
     */
    private String cusGradeName;
    /**
     * 客户信息验证
     */
    private BackCustomerInfoCheck customerCheckInfo;
    /**
     * 客户id
     */
    private String customerId;
    /**
     * 设备标识（IOS需要）
     */
    private String deviceToken;
    /**
     * 设备类型 （Android为0，IOS为1）
     */
    private String deviceType;
    /**
     * 酒店编码
     */
    private String hotelCode;
    /**
     * 酒店名称
     */
    private String hotelName;
    /**
     * IM账号
     */
    private String imAccount;
    /**
     * 客户姓名
     */
    private String name;
    /**
     * 客户电话
     */
    private String phone;
    /**
     * 客户服务等级，0-餐饮服务，1-商超服务
     */
    private String servcieDiv;
    /**
     * 服务开始时间
     */
    private String serviceBeginTime;
    /**
     * 服务结束时间
     */
    private String serviceEndTime;
    /**
     * 用户账号
     */
    private String userAccount;
    /**
     * 用户id
     */
    private String userId;

    public String getCusGrade() {
        return cusGrade;
    }

    public String getCusGradeName() {
        return cusGradeName;
    }

    /**
     * Returns the nested check object by reference; it is null unless setCustomerCheckInfo was
     * called, so guard before reading its members.
     */
    public BackCustomerInfoCheck getCustomerCheckInfo() {
        return customerCheckInfo;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    /**
     * Returns deviceType as the raw string; nothing here turns it into a number or checks it
     * against the two documented values.
     */
    public String getDeviceType() {
        return deviceType;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getImAccount() {
        return imAccount;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the division code as a raw string; nothing here compares it with the documented
     * codes or rejects other values.
     */
    public String getServcieDiv() {
        return servcieDiv;
    }

    /**
     * Begin and end times are kept as unparsed strings, so nothing here checks their format or
     * that the begin time comes before the end time.
     */
    public String getServiceBeginTime() {
        return serviceBeginTime;
    }

    public String getServiceEndTime() {
        return serviceEndTime;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserId() {
        return userId;
    }

    public void setCusGrade(String cusGrade) {
        this.cusGrade = cusGrade;
    }

    public void setCusGradeName(String cusGradeName) {
        this.cusGradeName = cusGradeName;
    }

    /**
     * Stores the given check object itself, not a copy, so later changes to that object are
     * visible through this customer record.
     */
    public void setCustomerCheckInfo(BackCustomerInfoCheck customerCheckInfo) {
        this.customerCheckInfo = customerCheckInfo;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setServcieDiv(String servcieDiv) {
        this.servcieDiv = servcieDiv;
    }

    public void setServiceBeginTime(String serviceBeginTime) {
        this.serviceBeginTime = serviceBeginTime;
    }

    public void setServiceEndTime(String serviceEndTime) {
        this.serviceEndTime = serviceEndTime;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
