/*
 * Location description nested in SendCall: an area name, a floor, a map number and three
 * coordinates, all held as strings, plus a hotel code. Because the coordinates are strings, no
 * numeric parsing or range check happens here.
 */
package com.caldelix.retail.domain.send;

public class SendCallMapInfo {

    private String areaName;

    private String floorNo;

    /**
     * Preset to "2", so a location built without calling setHotelCode still carries that code;
     * passing null to setHotelCode clears it.
     */
    private String hotelCode = "2";

    private String mapNo;

    /**
     * Coordinates are free text; no number format is enforced for X, Y or Z.
     */
    private String positionX;

    private String positionY;

    private String positionZ;

    public String getAreaName() {
        return areaName;
    }

    public String getFloorNo() {
        return floorNo;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public String getMapNo() {
        return mapNo;
    }

    public String getPositionX() {
        return positionX;
    }

    public String getPositionY() {
        return positionY;
    }

    public String getPositionZ() {
        return positionZ;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public void setMapNo(String mapNo) {
        this.mapNo = mapNo;
    }

    public void setPositionX(String positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(String positionY) {
        this.positionY = positionY;
    }

    public void setPositionZ(String positionZ) {
        this.positionZ = positionZ;
    }
}
