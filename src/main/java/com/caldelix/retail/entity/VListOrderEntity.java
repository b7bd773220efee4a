/*
 * Describes one room type line of an order: product, building and room type ids, the stay dates,
 * the room count and the list of per-day price entries. It is a plain holder with unchecked
 * setters and a toString for logging.
 */
package com.caldelix.retail.entity;

import java.util.List;

public class VListOrderEntity {

    private String productId;
    private String buildId;
    private String roomTypeId;
    /**
     * startDate and endDate are unparsed strings. Nothing checks their format, their order, or
     * that roomDayPriceList has one entry per night between them.
     */
    private String startDate;
    private String endDate;
    /**
     * roomCount is text, so it must be parsed before any multiplication with the day prices.
     */
    private String roomCount;
    /**
     * The stored list is returned by reference from its getter, so caller changes alter this
     * object.
     */
    private List<VOrderEntity> roomDayPriceList;


    public String getBuildId() {
        return buildId;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getProductId() {
        return productId;
    }

    public String getRoomCount() {
        return roomCount;
    }

    public List<VOrderEntity> getRoomDayPriceList() {
        return roomDayPriceList;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public String getStartDate() {
        return startDate;
    }


    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    public void setRoomDayPriceList(List<VOrderEntity> roomDayPriceList) {
        this.roomDayPriceList = roomDayPriceList;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Every string field prints in single quotes, including null as 'null'. roomDayPriceList
     * prints through each VOrderEntity's own toString.
     */
    @Override
    public String toString() {
        return "VListOrderEntity{" +
                "productId='" + productId + '\'' +
                ", buildId='" + buildId + '\'' +
                ", roomTypeId='" + roomTypeId + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", roomCount='" + roomCount + '\'' +
                ", roomDayPriceList=" + roomDayPriceList +
                '}';
    }
}
