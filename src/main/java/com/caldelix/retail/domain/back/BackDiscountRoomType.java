/*
 * Describes one room type within a discounted-room page: bed type, image and 360-degree image
 * addresses, occupancy, lowest price, area, id and name. It also holds the list of
 * BackDiscountRoomProduct items that can be booked in that room type. Each field is read from a
 * JSON key of the same spelling, including image360lUrl. Price, area and occupancy are kept as
 * strings, so any arithmetic or sorting needs parsing first.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description   : 客房类型
 */
public class BackDiscountRoomType {

    /**
     * 床型名称
     */
    @SerializedName("bedTypeName")
    private String bedTypeName;

    /**
     * 360全景图
     */
    @SerializedName("image360lUrl")
    private String image360lUrl;

    /**
     * 图片地址
     */
    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * 可入住人数
     */
    @SerializedName("inPersons")
    private String inPersons;

    /**
     * 房型最低价格
     */
    @SerializedName("minPrice")
    private String minPrice;

    /**
     * 房型大小
     */
    @SerializedName("roomArea")
    private String roomArea;

    /**
     * 房型产品列表
     */
    @SerializedName("roomProductList")
    private List<BackDiscountRoomProduct> roomProductList;

    /**
     * 房型id
     */
    @SerializedName("roomTypeId")
    private String roomTypeId;

    /**
     * 房型
     */
    @SerializedName("roomTypeName")
    private String roomTypeName;

    public String getBedTypeName() {
        return bedTypeName;
    }

    public String getImage360lUrl() {
        return image360lUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInPersons() {
        return inPersons;
    }

    /**
     * Returns minPrice as given; nothing here derives it from roomProductList, so it can differ
     * from the lowest discountPrice among the products.
     */
    public String getMinPrice() {
        return minPrice;
    }

    public String getRoomArea() {
        return roomArea;
    }

    /**
     * Returns the stored list itself, which is null when the JSON omits roomProductList; changes
     * made through the returned list alter this object.
     */
    public List<BackDiscountRoomProduct> getRoomProductList() {
        return roomProductList;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setBedTypeName(String bedTypeName) {
        this.bedTypeName = bedTypeName;
    }

    public void setImage360lUrl(String image360lUrl) {
        this.image360lUrl = image360lUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setInPersons(String inPersons) {
        this.inPersons = inPersons;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    public void setRoomProductList(List<BackDiscountRoomProduct> roomProductList) {
        this.roomProductList = roomProductList;
    }

    public void setRoomTypeId(String roomTypeId) {
        this.roomTypeId = roomTypeId;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }
}
