/*
 * Holds the reply to a room binding: the hotel name plus stay start and end dates.
 */
package com.caldelix.retail.domain.back;

/**
 * 绑定房间信息返回实体
 */
public class BackBindingRoomInfo {
    private String hotelName;
    /**
     * Dates stay text in whatever form the reply used. A caller comparing or formatting them must
     * parse them first and handle null.
     */
    private String startDate;
    private String endDate;

    public String getEndDate() {
        return endDate;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
