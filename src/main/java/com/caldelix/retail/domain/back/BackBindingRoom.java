/*
 * Carries the same fields and JSON keys as BackBandingHouse, but the result code keeps the name
 * retOk and is read through getRetOk. Each @SerializedName repeats its field name, so renaming a
 * field in Java leaves the JSON key fixed by the annotation.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

public class BackBindingRoom {
    @SerializedName("customerId")
    private String customerId;

    @SerializedName("hotelCode")
    private String hotelCode;

    @SerializedName("hotelName")
    private String hotelName;

    @SerializedName("message")
    private String message;

    /**
     * Stays 0 when the key is missing from the JSON.
     */
    @SerializedName("retOk")
    private int retOk;

    public String getCustomerId() {
        return customerId;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getMessage() {
        return message;
    }

    public int getRetOk() {
        return retOk;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetOk(int retOk) {
        this.retOk = retOk;
    }
}
