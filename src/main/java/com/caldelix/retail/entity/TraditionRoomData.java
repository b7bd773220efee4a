/*
 * Describes one room type of a hotel: bed and occupancy text, pictures, the lowest price with its
 * index and room count, and a list of bookable product items. Every value is stored and returned
 * through plain accessors with no parsing or checks. Apart from that list, all values are strings.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID. Serializing succeeds only if roomProductList and
 * its ProductItem elements are serializable too.
 */
public class TraditionRoomData implements Serializable{

    private String bedType;
    private String hotelCode;
    /**
     * inPersons, minIdx, minPrice, minRoomCount and roomArea are held as text, not numbers.
     * Callers must parse them before any arithmetic or numeric comparison; for example, "9" sorts
     * after "10" as a string.
     */
    private String inPersons;
    private String logoUrl;
    /**
     * minIdx, minPrice and minRoomCount are set separately. Nothing checks them against
     * roomProductList or its size.
     */
    private String minIdx;
    private String minPrice;
    private String minRoomCount;
    private String picUrl_360;
    private String roomArea;
    private List<ProductItem> roomProductList;
    private String roomTypeCode;
    private String roomTypeName;

    public String getBedType() {
        return bedType;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public String getInPersons() {
        return inPersons;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getMinIdx() {
        return minIdx;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMinRoomCount() {
        return minRoomCount;
    }

    public String getPicUrl_360() {
        return picUrl_360;
    }

    public String getRoomArea() {
        return roomArea;
    }

    /**
     * Returns the stored list reference, so changes made through it alter this object. The result
     * is null until set.
     */
    public List<ProductItem> getRoomProductList() {
        return roomProductList;
    }

    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public void setInPersons(String inPersons) {
        this.inPersons = inPersons;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setMinIdx(String minIdx) {
        this.minIdx = minIdx;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setMinRoomCount(String minRoomCount) {
        this.minRoomCount = minRoomCount;
    }

    public void setPicUrl_360(String picUrl_360) {
        this.picUrl_360 = picUrl_360;
    }

    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    public void setRoomProductList(List<ProductItem> roomProductList) {
        this.roomProductList = roomProductList;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }
}
