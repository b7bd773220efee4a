/*
 * Collects what an experience-voucher order submits: guest name, phone, member and seller ids, bed
 * type, room number, stay dates, a remark and the list of verification codes. It is a plain
 * mutable bean in which every scalar is a String taken as given, and the codes are nested
 * SendVExperienceOrderLevel entries. No field carries a SerializedName annotation, so under Gson's
 * default naming the JSON keys are the Java field names themselves, and renaming a field changes
 * its key.
 */
package com.caldelix.retail.domain.send;

import java.util.List;

/**
 * @description 酒店体验券下单发送的请求参数
 */
public class SendVExperienceOrder {

    //床型
    private String                           bedTypeName;

    //姓名
    private String                           customerName;

    //离房日期
    private String                           endDate;

    //memberId
    private String                           memberId;

    //手机号
    private String                           phone;

    //备注
    private String                           remark;

    //房间数
    private String                           roomNumber;

    //商家Id
    private String                           sellerId;

    //开始日期
    private String                           startDate;

    //核销码
    private List<SendVExperienceOrderLevel> verificationCodes;

    /**
     * get
     */
    public String getBedTypeName() {
        return bedTypeName;
    }

    /**
     * get
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * get
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * get
     */
    public String getMemberId() {
        return memberId;
    }

    /**
     * get
     */
    public String getPhone() {
        return phone;
    }

    /**
     * get
     */
    public String getRemark() {
        return remark;
    }

    /**
     * get
     */
    public String getRoomNumber() {
        return roomNumber;
    }

    /**
     * get
     */
    public String getSellerId() {
        return sellerId;
    }

    /**
     * get
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * get
     */
    public List<SendVExperienceOrderLevel> getVerificationCodes() {
        // Returns the stored list itself, not a copy, so adding to or clearing the result changes
        // this order's codes; it is null until the setter runs.
        return verificationCodes;
    }

    /**
     * set
     */
    public void setBedTypeName(String bedTypeName) {
        this.bedTypeName = bedTypeName;
    }

    /**
     * set
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * set
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * set
     */
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * set
     */
    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    /**
     * set
     */
    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    /**
     * set
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * set
     */
    public void setVerificationCodes(List<SendVExperienceOrderLevel> verificationCodes) {
        // Keeps the caller's list by reference, so later edits to that list show up here; passing
        // null leaves the order with no codes.
        this.verificationCodes = verificationCodes;
    }

}
