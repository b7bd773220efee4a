/*
 * Plain holder for three strings taken from a QR binding: room code, identity code and hotel code.
 * No validation is done, so any of them may stay null. Every accessor is a direct field read or
 * write.
 */
package com.caldelix.retail.domain.entity;

/**
 * 二维码绑定房间
 */
public class QRBindingRoom {
    /**
     * 房间码
     */
    private String roomCode;
    /**
     * 身份码
     */
    private String identityCode;
    /**
     * 酒店编码
     */
    private String hotelCode;

    public String getHotelCode() {
        return hotelCode;
    }

    public String getIdentityCode() {
        return identityCode;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }
}
