package com.caldelix.retail.entity;

/**
 * One stay date of a V booking order.
 */
public class VOrderEntity {
    private String checkInDate;

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    @Override
    public String toString() {
        return "VOrderEntity{checkInDate='" + checkInDate + '\'' + '}';
    }
}
