/*
 * Holds one dated row for a room type: a date, a consume value, a number and a room type code. All
 * four are kept as strings, so any arithmetic on consume or number needs parsing first. Lists of
 * these rows fill the dates field of HotelDateInfo.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

public class HotelDateEntity implements Serializable {

    private String date;
    private String consume;
    private String number;
    /**
     * Repeats a code also held by the enclosing HotelDateInfo, and nothing here keeps the two in
     * step.
     */
    private String roomTypeCode;

    public String getConsume() {
        return consume;
    }

    public String getDate() {
        return date;
    }

    public String getNumber() {
        return number;
    }

    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }

    @Override
    public String toString() {
        return "HotelDateEntity{" +
                "date='" + date + '\'' +
                ", consume='" + consume + '\'' +
                ", number='" + number + '\'' +
                ", roomTypeCode='" + roomTypeCode + '\'' +
                '}';
    }
}
