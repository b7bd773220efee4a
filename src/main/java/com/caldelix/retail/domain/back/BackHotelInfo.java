/*
 * Holds one hotel's address, name, score, type and map position, each read as a string from a JSON
 * key spelled like its field.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

public class BackHotelInfo {

    /**
     * 地址
     */
    @SerializedName("hotelAddress")
    private String hotelAddress;

    /**
     * 名称
     */
    @SerializedName("hotelName")
    private String hotelName;

    /**
     * 评分
     */
    @SerializedName("hotelScore")
    private String hotelScore;

    /**
     * 酒店类型
     */
    @SerializedName("hotelType")
    private String hotelType;

    /**
     * 纬度
     */
    @SerializedName("latitude")
    private String latitude;

    /**
     * 经度
     */
    @SerializedName("longitude")
    private String longitude;

    public String getHotelAddress() {
        return hotelAddress;
    }

    public String getHotelName() {
        return hotelName;
    }

    /**
     * The score is also an unparsed string, so an absent score reads as null rather than 0.
     */
    public String getHotelScore() {
        return hotelScore;
    }

    public String getHotelType() {
        return hotelType;
    }

    /**
     * Latitude and longitude are strings and must be parsed, for example with Double.parseDouble,
     * before use as coordinates. That call throws NumberFormatException on empty or malformed text
     * and NullPointerException on null.
     */
    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setHotelScore(String hotelScore) {
        this.hotelScore = hotelScore;
    }

    public void setHotelType(String hotelType) {
        this.hotelType = hotelType;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
