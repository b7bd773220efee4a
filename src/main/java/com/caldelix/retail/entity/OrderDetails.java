/*
 * Carries the full record of one order as mutable properties: identifiers, payment and refund
 * values, building, floor and room placement, contact details and a start and end date. Each field
 * has only a getter and setter that pass the value straight through, with no conversion or
 * toString, so null and out-of-range values are stored as given. startDate and endDate are
 * java.util.Date objects, while createDate, failureTime and refundTime are kept as text, so
 * callers handle the two kinds of time differently.
 */
package com.caldelix.retail.entity;

import java.util.Date;

public class OrderDetails {

    /**
     * amount, refundPrice and totalMoney are Strings, so summing or comparing them requires
     * parsing, and a missing value is null rather than zero.
     */
    private String amount;
    private String bedType;
    private String breakfast;
    private String bulidingName;
    private String confirmNo;
    private String createDate;
    private String customInvoice;
    private String failureTime;
    private String floorName;
    private String freeze;
    private String hotelName;
    private String hotelType;
    private String idx;
    private String orderId;
    private String orderNo;
    /**
     * orderType, roomCount and status are the only int fields; they read as 0 until set, so a zero
     * from the getter may mean either unset or a real zero.
     */
    private int orderType;
    /**
     * payStatus is text while status is an int, so one is compared with equals and the other with
     * ==.
     */
    private String payStatus;
    private String payType;
    private String productName;
    private String refundPrice;
    private String refundRmark;
    private String refundTime;
    private String refundType;
    private String remark;
    private String roomCode;
    private int roomCount;
    private String roomName;
    private int status;
    /**
     * suportPayType and payType are separate fields; setting one never updates the other.
     */
    private String suportPayType;
    private String telephone;
    private String totalMoney;
    /**
     * The two Date fields are mutable objects shared by reference: getters hand out the stored
     * instance and setters keep the caller's, so calling setTime on a returned date changes this
     * order too.
     */
    private Date endDate;
    private Date startDate;

    public String getAmount() {
        return amount;
    }

    public String getBedType() {
        return bedType;
    }

    public String getBreakfast() {
        return breakfast;
    }

    /**
     * Accessor names match the field spelling exactly, such as getBulidingName and getRefundRmark,
     * so JavaBeans-style tools see properties by those names, and renaming an accessor changes the
     * property name.
     */
    public String getBulidingName() {
        return bulidingName;
    }

    public String getConfirmNo() {
        return confirmNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCustomInvoice() {
        return customInvoice;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getFailureTime() {
        return failureTime;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getFreeze() {
        return freeze;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelType() {
        return hotelType;
    }

    public String getIdx() {
        return idx;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayType() {
        return payType;
    }

    public String getProductName() {
        return productName;
    }

    public String getRefundPrice() {
        return refundPrice;
    }

    public String getRefundRmark() {
        return refundRmark;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getRefundType() {
        return refundType;
    }

    public String getRemark() {
        return remark;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public String getRoomName() {
        return roomName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public String getSuportPayType() {
        return suportPayType;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public void setBulidingName(String bulidingName) {
        this.bulidingName = bulidingName;
    }

    public void setConfirmNo(String confirmNo) {
        this.confirmNo = confirmNo;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCustomInvoice(String customInvoice) {
        this.customInvoice = customInvoice;
    }

    /**
     * endDate and startDate are set independently with no ordering check, so an endDate before
     * startDate is accepted as is.
     */
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setFailureTime(String failureTime) {
        this.failureTime = failureTime;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setHotelType(String hotelType) {
        this.hotelType = hotelType;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRefundPrice(String refundPrice) {
        this.refundPrice = refundPrice;
    }

    public void setRefundRmark(String refundRmark) {
        this.refundRmark = refundRmark;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuportPayType(String suportPayType) {
        this.suportPayType = suportPayType;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }
}
