/*
 * Holds one booking date and the value that Gson reads from the rateDateIdx key.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

public class VBookingDetail {
    /**
     * The consume field is filled from the key "rateDateIdx", not from a key named consume.
     */
    @SerializedName("rateDateIdx")
    private String consume;
    @SerializedName("rateDate")
    private String date;

    public String getConsume() {
        return consume;
    }

    public String getDate() {
        return date;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Prints date before consume, for example VBookingDetail{date='d', consume='1'}.
     */
    @Override
    public String toString() {
        return "VBookingDetail{" +
                "date='" + date + '\'' +
                ", consume='" + consume + '\'' +
                '}';
    }
}
