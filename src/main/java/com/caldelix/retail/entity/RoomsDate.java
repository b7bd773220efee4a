package com.caldelix.retail.entity;

/**
 * One stay date of a room check request.
 */
public class RoomsDate {
    private String checkInDate;

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    @Override
    public String toString() {
        return "RoomsDate{checkInDate='" + checkInDate + '\'' + '}';
    }
}
