/*
 * One order row for batch invoicing. It holds check-in, check-out and order times, the hotel name,
 * the order number and the order sum, all as strings, plus a checked flag.
 */
package com.caldelix.retail.domain.back;

public class BackInvoiceBatch {
    private String checkInTime;
    private String checkOutTime;
    /**
     * The checked flag is a primitive boolean, so a new instance, or one parsed without the key,
     * starts unchecked. Following the bean rule for booleans, its getter is isChecked rather than
     * getChecked.
     */
    private boolean checked;
    private String hotelName;
    private String orderNumber;
    /**
     * The order sum is a string, so any total across the selected rows has to parse each row
     * first.
     */
    private String orderSum;
    private String orderTime;

    public String getCheckInTime() {
        return checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderSum() {
        return orderSum;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderSum(String orderSum) {
        this.orderSum = orderSum;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }
}
