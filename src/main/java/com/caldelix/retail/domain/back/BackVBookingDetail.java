/*
 * Booking detail holding a total, a room count and per-item price rows of VBookingDetail.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackVBookingDetail {
    /**
     * totalRoomNight maps to totalConsume. Both it and roomCount stay strings, so callers parse
     * them before arithmetic.
     */
    @SerializedName("totalRoomNight")
    private String totalConsume;
    @SerializedName("roomCount")
    private String roomCount;
    /**
     * Gson matches names by exact text, so this key must stay spelled roomPriceDetialList.
     * Changing the spelling would leave detailList null on every parse.
     */
    @SerializedName("roomPriceDetialList")
    private List<VBookingDetail> detailList;

    public List<VBookingDetail> getDetailList() {
        return detailList;
    }

    public String getRoomCount() {
        return roomCount;
    }

    public String getTotalConsume() {
        return totalConsume;
    }

    public void setDetailList(List<VBookingDetail> detailList) {
        this.detailList = detailList;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    public void setTotalConsume(String totalConsume) {
        this.totalConsume = totalConsume;
    }

    /**
     * Prints the three fields, with the list shown through its elements' own toString.
     */
    @Override
    public String toString() {
        return "BackVBookingDetail{" +
                "totalConsume='" + totalConsume + '\'' +
                ", roomCount='" + roomCount + '\'' +
                ", detailList=" + detailList +
                '}';
    }
}
