/*
 * Describes a product-detail request for one hotel product and room type between a start and an
 * end date, held as five Strings with Gson keys equal to the field names. It has the same fields
 * as the booking-terms request except the room count. Nothing here checks that the start date
 * comes before the end date.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

public class SendVBookingProductDetail {
    @SerializedName("endDate")
    private String  endDate;

    @SerializedName("hotelCode")
    private String  hotelCode;

    @SerializedName("productCode")
    private String  productCode;

    @SerializedName("roomTypeCode")
    private String  roomTypeCode;

    @SerializedName("startDate")
    private String  startDate;

    public String getEndDate() {
        return endDate;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
