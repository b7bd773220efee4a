/*
 * Holds one selected product's codes, names, title, stay dates, night count, and booked and
 * maximum room numbers, stored and returned through plain accessors without validation.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

public class ProductShowInfo implements Serializable {

    private String hotelCode;
    private String productCode;
    private String roomTypeCode;
    private String roomTypeName;
    private String productTitle;
    /**
     * startDate, endDate and totalNight are independent strings, and totalNight is not computed
     * from the two dates, so a caller that changes the dates must update it as well to keep them
     * consistent.
     */
    private String startDate;
    private String endDate;
    private String totalNight;
    /**
     * bookingRoomNumber and maxBookingRoomNumber default to 0, and setBookingRoomNumber accepts
     * any int, so keeping it within maxBookingRoomNumber rests on callers.
     */
    private int bookingRoomNumber;
    private int maxBookingRoomNumber;

    public String getHotelCode() {
        return hotelCode;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTotalNight() {
        return totalNight;
    }

    /**
     * Accepts any text, including null or a non-numeric value.
     */
    public void setTotalNight(String totalNight) {
        this.totalNight = totalNight;
    }

    public int getBookingRoomNumber() {
        return bookingRoomNumber;
    }

    public void setBookingRoomNumber(int bookingRoomNumber) {
        this.bookingRoomNumber = bookingRoomNumber;
    }

    public int getMaxBookingRoomNumber() {
        return maxBookingRoomNumber;
    }

    public void setMaxBookingRoomNumber(int maxBookingRoomNumber) {
        this.maxBookingRoomNumber = maxBookingRoomNumber;
    }
}
