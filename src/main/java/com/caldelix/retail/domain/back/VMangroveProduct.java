/*
 * Holds one product: a topic, a title, an image URL, a code and two room-night bounds. Gson fills
 * each field from the JSON key named in its annotation.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

public class VMangroveProduct {
    //描述
    @SerializedName("productTopic")
    private String describe;
    //最大间夜
    @SerializedName("maxRoomNight")
    private String maxPrice;
    /**
     * minPrice receives the JSON key minRoomNight, and maxPrice receives maxRoomNight.
     */
    @SerializedName("minRoomNight")
    private String minPrice;
    //商品编号
    @SerializedName("productCode")
    private String code;
    /**
     * imageUrl is read from the key picUrl.
     */
    @SerializedName("picUrl")
    private String imageUrl;
    @SerializedName("productTitle")
    private String title;


    public String getCode() {
        return code;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the value read from maxRoomNight as a string, with no check that it is at least the
     * minimum.
     */
    public String getMaxPrice() {
        return maxPrice;
    }

    /**
     * Returns the value read from minRoomNight, or null when that key was absent.
     */
    public String getMinPrice() {
        return minPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
