/*
 * Describes a room selection for a stay: building, room type, start and end dates, room count,
 * night total and a list of per-date HotelDateEntity rows. It also holds remaining-room text, a
 * remark, a product code, an effective marker and a maximum count. Every value is stored as given.
 * sumNight, roomNumber and the dates list are never derived from one another, so callers must keep
 * them consistent. toString prints most fields but leaves out id and maxCount.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

public class HotelDateInfo implements Serializable {

    /**
     * Not included in toString output, so two logged objects that differ only by id look the same.
     */
    private int id;
    private String buildName;
    private String buildId;
    private String roomTypeName;
    private String roomTypeCode;
    /**
     * Start and end dates are strings, not date types, so comparing or counting days requires
     * parsing them first.
     */
    private String startDate;
    private String endDate;
    /**
     * An int, while remainingRooms is a string, so comparing requested rooms against remaining
     * rooms needs parsing.
     */
    private int roomNumber;
    /**
     * A double, so it can hold a fractional total. Nothing here computes it from startDate and
     * endDate.
     */
    private double sumNight;
    private String remainingRooms;
    private String remainingMessage;
    private String remark;
    /**
     * Its accessors keep the lower-case m after get and set, so callers use getmProductCode and
     * setmProductCode.
     */
    private String mProductCode;
    /**
     * A string rather than a boolean; the class does not interpret its value.
     */
    private String effective;
    /**
     * Stored only. It is not checked against roomNumber or the dates list.
     */
    private int maxCount;
    /**
     * Null until setDates is called. getDates returns the held list, not a copy.
     */
    private List<HotelDateEntity> dates;

    public String getBuildId() {
        return buildId;
    }

    public String getBuildName() {
        return buildName;
    }

    public List<HotelDateEntity> getDates() {
        return dates;
    }

    public String getEffective() {
        return effective;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getRemainingMessage() {
        return remainingMessage;
    }

    public String getRemainingRooms() {
        return remainingRooms;
    }

    public String getRemark() {
        return remark;
    }

    public int getRoomNumber() {
        return roomNumber;
    }

    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public String getStartDate() {
        return startDate;
    }

    public double getSumNight() {
        return sumNight;
    }

    public String getmProductCode() {
        return mProductCode;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public void setDates(List<HotelDateEntity> dates) {
        this.dates = dates;
    }

    public void setEffective(String effective) {
        this.effective = effective;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setRemainingMessage(String remainingMessage) {
        this.remainingMessage = remainingMessage;
    }

    public void setRemainingRooms(String remainingRooms) {
        this.remainingRooms = remainingRooms;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRoomNumber(int roomNumber) {
        this.roomNumber = roomNumber;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSumNight(double sumNight) {
        this.sumNight = sumNight;
    }

    public void setmProductCode(String mProductCode) {
        this.mProductCode = mProductCode;
    }

    /**
     * effective is printed without quotes, unlike the other string fields.
     */
    @Override
    public String toString() {
        return "HotelDateInfo{" +
                "buildName='" + buildName + '\'' +
                ", buildId='" + buildId + '\'' +
                ", roomTypeName='" + roomTypeName + '\'' +
                ", roomTypeCode='" + roomTypeCode + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", roomNumber=" + roomNumber +
                ", sumNight=" + sumNight +
                ", dates=" + dates +
                ", remainingRooms='" + remainingRooms + '\'' +
                ", remainingMessage='" + remainingMessage + '\'' +
                ", remark='" + remark + '\'' +
                ", mProductCode='" + mProductCode + '\'' +
                ", effective=" + effective +
                '}';
    }
}
