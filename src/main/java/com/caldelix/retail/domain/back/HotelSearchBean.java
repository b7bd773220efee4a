/*
 * Carries one hotel search result: its address, code, type, image, facility flags, coordinates,
 * name, quality grade, minimum prices, score and score count, all as strings. Gson maps each field
 * through its annotation, so the JSON keys differ from several field names, for example
 * hotelAddress to address and hotelScore to score.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

/**
 *       酒店搜索Bean
 */
public class HotelSearchBean {
    // 地址
    @SerializedName("hotelAddress")
    private String address;
    // 编号
    @SerializedName("hotelCode")
    private String code;
    // 类型
    @SerializedName("hotelType")
    private String hotelType;
    // 图片
    @SerializedName("hotelHeadImage")
    private String image;

    //(0 代表无，1 代表有，默认无)
    @SerializedName("is3DMap")
    private String is3DMap;

    // 代表有，默认无
    @SerializedName("isFreeWifi")
    private String isFreeWifi;

    //(1 代表鬼屋酒店）
    @SerializedName("isGhost")
    private String isGhost;

    // 经纬度
    @SerializedName("latitude")
    private String latitude;

    /**
     * Stored as text, as latitude is, so map code has to parse both strings before using them as
     * coordinates.
     */
    @SerializedName("longitude")
    private String longitude;

    // 名称
    @SerializedName("hotelName")
    private String name;

    //(0 代表无，1 代表非常差，2 代表较差，3 代表一般，4 代表好，5 代表非常好；默认无)
    @SerializedName ("quality")
    private String quality;

    // 最低房间预定价格
    @SerializedName("roomTypePriceMin")
    private String roomTypePriceMin;

    // 最低房间体验价
    @SerializedName("roomTypeZhiShuMin")
    private String roomTypeZhiShuMin;

    // 酒店总体评分
    @SerializedName("hotelScore")
    private String score;

    // 评分数量
    @SerializedName("scoreCount")
    private String scoreCount;

    // Vcard价格
    @SerializedName("vPrice")
    private String vPrice;

    public String getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public String getHotelType() {
        return hotelType;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the raw string, so callers test it against "1" rather than parsing it.
     */
    public String getIs3DMap() {
        return is3DMap;
    }

    public String getIsFreeWifi() {
        return isFreeWifi;
    }

    public String getIsGhost() {
        return isGhost;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    /**
     * Because this is a string from "0" to "5", a missing key gives null, which is not the same as
     * "0".
     */
    public String getQuality() {
        return quality;
    }

    /**
     * Both minimum-price getters return unparsed text, so comparing two hotels by price needs a
     * numeric parse first.
     */
    public String getRoomTypePriceMin() {
        return roomTypePriceMin;
    }

    public String getRoomTypeZhiShuMin() {
        return roomTypeZhiShuMin;
    }

    public String getScore() {
        return score;
    }

    public String getScoreCount() {
        return scoreCount;
    }

    /**
     * The lowercase v after get follows the JavaBeans naming for a property such as vPrice, whose
     * second letter is uppercase.
     */
    public String getvPrice() {
        return vPrice;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHotelType(String hotelType) {
        this.hotelType = hotelType;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIs3DMap(String is3DMap) {
        this.is3DMap = is3DMap;
    }

    public void setIsFreeWifi(String isFreeWifi) {
        this.isFreeWifi = isFreeWifi;
    }

    public void setIsGhost(String isGhost) {
        this.isGhost = isGhost;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRoomTypePriceMin(String roomTypePriceMin) {
        this.roomTypePriceMin = roomTypePriceMin;
    }

    public void setRoomTypeZhiShuMin(String roomTypeZhiShuMin) {
        this.roomTypeZhiShuMin = roomTypeZhiShuMin;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScoreCount(String scoreCount) {
        this.scoreCount = scoreCount;
    }

    public void setvPrice(String vPrice) {
        this.vPrice = vPrice;
    }
}
