/*
 * Holds one product row: its code, title, description and image, its price range, and the code and
 * name of the hotel it belongs to.
 */
package com.caldelix.retail.domain.entity;

/**
 * One mangrove product row, carrying its hotel code and name.
 */
public class VProduct {
    private String describe;
    /**
     * The hotel code and name travel with each product, so a row can be grouped or labelled by
     * hotel without another lookup.
     */
    private String hotelCode;
    private String hotelName;
    private String imageUrl;
    /**
     * Both prices are text. Showing a range such as "199" to "399" needs no parse, but comparing
     * or summing them does, and a missing price is null.
     */
    private String maxPrice;
    private String minPrice;
    private String productCode;
    private String title;

    public String getDescribe() {
        return describe;
    }

    public String getHotelCode() {
        return hotelCode;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getTitle() {
        return title;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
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

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
