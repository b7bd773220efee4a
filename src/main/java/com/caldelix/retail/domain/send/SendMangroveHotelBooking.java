package com.caldelix.retail.domain.send;

/**
 * 红树林酒店列表发送实体; type is the entry type the screen was opened with.
 */
public class SendMangroveHotelBooking {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
