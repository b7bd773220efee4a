/*
 * Describes one binding record: a numeric bindingStatus, the customer id, a hotel code and name,
 * an idNo and a room code. Values pass through the accessors unchanged, and nothing here checks or
 * converts them.
 */
package com.caldelix.retail.domain.back;

public class BackBindingInfo {
    /**
     * Plain int with no constants defined in this class; it reads 0 until set.
     */
    private int bindingStatus;

    /**
     * A long, unlike the string customer ids in BackBandingHouse and BackBindingRoom.
     */
    private long customerId;


    private String hotelCode;
    private String hotelName;

    private String idNo;
    private String roomCode;

    public int getBindingStatus() {
        return bindingStatus;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public String getHotelName() {
        return hotelName;
    }


    public String getIdNo() {
        return idNo;
    }


    public String getRoomCode() {
        return roomCode;
    }

    public void setBindingStatus(int bindingStatus) {
        this.bindingStatus = bindingStatus;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }
}
