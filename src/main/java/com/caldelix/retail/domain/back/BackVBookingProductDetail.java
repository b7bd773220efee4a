/*
 * Holds one dated row of booking detail: the rate date, a room-night value, a remaining count and
 * a status, filled by Gson from the matching JSON keys.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

/**
 * 预定入住离店详细信息
 */
public class BackVBookingProductDetail {
    /**
     * Stored as a String, so callers must parse it before doing any arithmetic.
     */
    @SerializedName("leftCnt")
    private String leftCnt;
    @SerializedName("rateDate")
    private String rateDate;
    @SerializedName("roomNight")
    private String roomNight;
    @SerializedName("status")
    private String status;

    public String getLeftCnt() {
        return leftCnt;
    }

    public String getRateDate() {
        return rateDate;
    }

    public String getRoomNight() {
        return roomNight;
    }

    public String getStatus() {
        return status;
    }

    public void setLeftCnt(String leftCnt) {
        this.leftCnt = leftCnt;
    }

    public void setRateDate(String rateDate) {
        this.rateDate = rateDate;
    }

    public void setRoomNight(String roomNight) {
        this.roomNight = roomNight;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
