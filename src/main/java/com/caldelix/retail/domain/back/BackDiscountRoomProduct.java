/*
 * Describes one bookable product within a discounted room type: prices, product id and name, a
 * reservation flag and the id used to jump to its detail. All values arrive as strings under JSON
 * keys spelled like the field names. Alongside the raw flag getter, isReserve() turns the flag
 * into a boolean.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

/**
 * Description   : 酒店礼包房型产品
 */
public class BackDiscountRoomProduct {

    /**
     * 价格
     */
    @SerializedName("discountPrice")
    private String discountPrice;

    /**
     * 是否立即预定
     */
    @SerializedName("isReserve")
    private String isReserve;

    /**
     * 原价
     */
    @SerializedName("marketPrice")
    private String marketPrice;

    /**
     * 立即预定跳转id
     */
    @SerializedName("preferDetailId")
    private String preferDetailId;

    /**
     * 产品id
     */
    @SerializedName("productId")
    private String productId;

    /**
     * 产品名称
     */
    @SerializedName("productName")
    private String productName;

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getIsReserve() {
        return isReserve;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getPreferDetailId() {
        return preferDetailId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * True only when the stored flag is exactly "1"; null, "0", "true" or " 1" all give false, and
     * calling equals on the literal avoids a NullPointerException when the flag is null.
     */
    public boolean isReserve() {
        return "1".equals(isReserve);
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Fills isReserve, the value tested by isReserve().
     */
    public void setIsReserve(String isReserve) {
        this.isReserve = isReserve;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setPreferDetailId(String preferDetailId) {
        this.preferDetailId = preferDetailId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
