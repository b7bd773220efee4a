/*
 * Holds one room-type entry of a booking list: the type's code and name, a guest count, a
 * room-night count and a date range, all kept as strings. Gson fills each field from the JSON key
 * named in its @SerializedName annotation, and a key that is absent leaves the field null. Apart
 * from toString, each method only reads or writes one field.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

/**
 * 房型数量日期
 */
public class BackVBookingListRoomType {
    @SerializedName("guests")
    private String guests;
    @SerializedName("maxDate")
    private String maxDate;
    /**
     * Nothing here checks that minDate comes before maxDate or that either one parses as a date.
     */
    @SerializedName("minDate")
    private String minDate;
    @SerializedName("roomNight")
    private String roomNight;
    @SerializedName("roomTypeCode")
    private String roomTypeCode;
    @SerializedName("roomTypeName")
    private String roomTypeName;


    public String getGuests() {
        return guests;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public String getMinDate() {
        return minDate;
    }

    public String getRoomNight() {
        return roomNight;
    }

    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }


    public void setGuests(String guests) {
        this.guests = guests;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public void setRoomNight(String roomNight) {
        this.roomNight = roomNight;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    @Override
    public String toString() {
        // Fields print in a different order from their declarations, and a null prints as 'null';
        // with roomTypeCode "A1", roomNight "2" and nothing else set, the result starts
        // BackVBookingListRoomType{roomTypeCode='A1', roomNight='2', roomTypeName='null'.
        return "BackVBookingListRoomType{" +
                "roomTypeCode='" + roomTypeCode + "'" +
                ", roomNight='" + roomNight + "'" +
                ", roomTypeName='" + roomTypeName + "'" +
                ", guests='" + guests + "'" +
                ", minDate='" + minDate + "'" +
                ", maxDate='" + maxDate + "'" +
                '}';
    }
}
