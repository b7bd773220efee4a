/*
 * Holds the request fields for a booking-terms query: one hotel product and room type over a date
 * range, with a room count. It is a mutable bean whose Gson SerializedName keys match the field
 * names exactly. Every value is a String with no parsing or checks here, so the date format and
 * whether the room count is numeric are left to whoever fills it.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

/**
 * @description 酒店实物VB--预订条款
 */
public class SendVBookingDetail {
    @SerializedName("endDate")
    private String  endDate;

    @SerializedName("hotelCode")
    private String  hotelCode;

    @SerializedName("productCode")
    private String  productCode;

    /**
     * Room count is kept as text, so a value like "2" passes through unchanged; under Gson's
     * default settings a null count is left out of the output instead of being written.
     */
    @SerializedName("roomCount")
    private String  roomCount;

    @SerializedName("roomTypeCode")
    private String  roomTypeCode;

    @SerializedName("startDate")
    private String  startDate;

    /**
     * get
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * get
     */
    public String getHotelCode() {
        return hotelCode;
    }

    /**
     * get
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * get
     */
    public String getRoomCount() {
        return roomCount;
    }

    /**
     * get
     */
    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    /**
     * get
     */
    public String getStartDate() {
        return startDate;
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
    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    /**
     * set
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * set
     */
    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    /**
     * set
     */
    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }

    /**
     * set
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

}
