/*
 * ORMLite entity for the hotel table. It holds building, room type, start and end dates, room
 * count, night count, product and owning user, all as strings, plus an int maximum count. Each row
 * owns a collection of HotelDate rows, which point back to it through their required hotel foreign
 * key. Setters fill a row before it is created, and getters read it after a query.
 */
package com.caldelix.retail.db.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "hotel")
public class Hotel {
    /**
     * Generated int key. HotelDate rows store this value in their foreign column, so the Hotel
     * must be created first to get an id before any dates are linked to it.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "buildId")
    private String buildId;
    @DatabaseField(columnName = "buildName")
    private String buildName;
    @DatabaseField(columnName = "roomTypeName")
    private String roomTypeName;
    @DatabaseField(columnName = "startDate")
    private String roomTypeCode;
    @DatabaseField(columnName = "roomTypeCode")
    private String startDate;

    @DatabaseField(columnName = "endDate")
    private String endDate;
    @DatabaseField(columnName = "roomNumber")
    private String roomNumber;
    /**
     * The night count is kept as text, so any arithmetic must parse it first.
     */
    @DatabaseField(columnName = "sumNight")
    private String sumNight;
    @DatabaseField(columnName = "productId")
    private String productId;
    /**
     * A plain string column for the owner. Nothing here enforces a link to a user table.
     */
    @DatabaseField(columnName = "user_id")
    private String userId;
    /**
     * Plain int column reached through getMCurrentMaxCount and setMCurrentMaxCount. A row created
     * without calling the setter stores 0.
     */
    @DatabaseField(columnName = "mCurrentMaxCount")
    private int mCurrentMaxCount;
    /**
     * Not a column of its own: ORMLite fills it with the HotelDate rows whose hotel foreign key
     * equals this id. A Hotel built with new has no collection here until one is assigned or the
     * row is read through the DAO.
     */
    @ForeignCollectionField
    private ForeignCollection<HotelDate> dates;
    @DatabaseField(columnName = "productName")
    private String productName;
    @DatabaseField(columnName = "content")
    private String content;


    public String getBuildId() {
        return buildId;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }



    public String getProductId() {
        return productId;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSumNight(String sumNight) {
        this.sumNight = sumNight;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getSumNight() {
        return sumNight;
    }

    public int getMCurrentMaxCount() {
        return mCurrentMaxCount;
    }

    @Override
    public String toString() {
        // Concatenates every field; null strings print as null, and dates prints through the
        // collection's own toString.
        return "Hotel{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", buildName='" + buildName + '\'' +
                ", buildId='" + buildId + '\'' +
                ", roomTypeName='" + roomTypeName + '\'' +
                ", roomTypeCode='" + roomTypeCode + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", roomNumber='" + roomNumber + '\'' +
                ", sumNight='" + sumNight + '\'' +
                ", productId='" + productId + '\'' +
                ", mCurrentMaxCount=" + mCurrentMaxCount +
                ", dates=" + dates +
                ", productName='" + productName + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    /**
     * Returns the foreign collection itself rather than a copy, so it can be null on an object not
     * loaded through the DAO.
     */
    public ForeignCollection<HotelDate> getDates() {
        return dates;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }





    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMCurrentMaxCount(int mCurrentMaxCount) {
        this.mCurrentMaxCount = mCurrentMaxCount;
    }
}
