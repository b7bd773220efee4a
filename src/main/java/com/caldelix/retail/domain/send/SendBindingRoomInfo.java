/*
 * Request body holding only a hotel code string, which stays null until setHotelCode is called.
 */
package com.caldelix.retail.domain.send;

/**
 * 获取绑定房间信息发送实体
 */
public class SendBindingRoomInfo {
    private String hotelCode;

    public String getHotelCode() {
        return hotelCode;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }
}
