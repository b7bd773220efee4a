/*
 * Holds one order's values with many of the same field names as OrderDetails, plus orderCode,
 * pageNo, count and breakfastDesc. Each field passes straight through its getter and setter
 * without checks, so values are stored exactly as given, including null. toString writes all
 * twenty-four fields in declaration order, quoting the string fields and printing the ints and
 * dates bare.
 */
package com.caldelix.retail.entity;

import java.util.Date;

public class OrderItem {

    /**
     * orderType, status and roomCount are primitive ints that read as 0 until set; every other
     * field except the two dates is a String that reads as null.
     */
    private int orderType;
    private String orderCode;
    private String orderId;
    private int status;
    private String payStatus;
    private String suportPayType;
    private String payType;
    private String idx;
    private String amount;
    private String totalMoney;
    /**
     * startDate and endDate are shared Date references: getStartDate returns the stored instance,
     * so calling setTime on it changes this item as well.
     */
    private Date startDate;
    private Date endDate;
    private int roomCount;
    private String hotelName;
    private String productName;
    private String bulidingName;
    private String roomCode;
    private String roomName;
    private String floorName;
    /**
     * pageNo and count are Strings, so using them as numbers needs a parse, for example "2"
     * becomes 2; an unset value is null, which Integer.parseInt rejects with
     * NumberFormatException.
     */
    private String pageNo;
    private String count;
    private String breakfastDesc;
    private String refundType;
    private String bedType;

    public String getAmount() {
        return amount;
    }

    public String getBedType() {
        return bedType;
    }

    public String getBreakfastDesc() {
        return breakfastDesc;
    }

    public String getBulidingName() {
        return bulidingName;
    }

    public String getCount() {
        return count;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getFloorName() {
        return floorName;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getIdx() {
        return idx;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPageNo() {
        return pageNo;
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

    public String getRefundType() {
        return refundType;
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

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    public void setBreakfastDesc(String breakfastDesc) {
        this.breakfastDesc = breakfastDesc;
    }

    public void setBulidingName(String bulidingName) {
        this.bulidingName = bulidingName;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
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

    public void setRefundType(String refundType) {
        this.refundType = refundType;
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

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, so a null prints as 'null'. For example,
        // orderType 1 and orderCode "A7" with nothing else set gives OrderItem{orderType=1,
        // orderCode='A7', orderId='null', status=0, and so on. Dates print through Date.toString
        // in the default time zone, so the same item can print differently on machines in
        // different zones.
        return "OrderItem{" +
                "orderType=" + orderType +
                ", orderCode='" + orderCode + '\'' +
                ", orderId='" + orderId + '\'' +
                ", status=" + status +
                ", payStatus='" + payStatus + '\'' +
                ", suportPayType='" + suportPayType + '\'' +
                ", payType='" + payType + '\'' +
                ", idx='" + idx + '\'' +
                ", amount='" + amount + '\'' +
                ", totalMoney='" + totalMoney + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", roomCount=" + roomCount +
                ", hotelName='" + hotelName + '\'' +
                ", productName='" + productName + '\'' +
                ", bulidingName='" + bulidingName + '\'' +
                ", roomCode='" + roomCode + '\'' +
                ", roomName='" + roomName + '\'' +
                ", floorName='" + floorName + '\'' +
                ", pageNo='" + pageNo + '\'' +
                ", count='" + count + '\'' +
                ", breakfastDesc='" + breakfastDesc + '\'' +
                ", refundType='" + refundType + '\'' +
                ", bedType='" + bedType + '\'' +
                '}';
    }
}
