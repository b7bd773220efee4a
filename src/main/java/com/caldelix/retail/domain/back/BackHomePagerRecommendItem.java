/*
 * Holds the fields one recommendation entry can need: product, group, seller and hotel ids,
 * display text, price, grade and comment count.
 */
package com.caldelix.retail.domain.back;

import java.io.Serializable;

/**
 * One entry of a home page recommendation block; Serializable like the block that holds it.
 */
public class BackHomePagerRecommendItem implements Serializable {
    /**
     * Counts, grade and price come as text. For example, "4.5" or "128.00" can be shown as-is, but
     * arithmetic or sorting needs a parse first, with null handled.
     */
    private String commentNum;
    private String grade;
    private String groupId;
    /**
     * hasChanged is a string flag rather than a boolean, so a test on it compares text, and an
     * absent value is null, not false.
     */
    private String hasChanged;
    private String hotelAddress;
    private String imageUrl;
    private String name;
    private String price;
    private String productId;
    private String productType;
    private String sellerId;
    /**
     * type and productType are separate string fields. A branch on an entry's kind has to read the
     * one it means.
     */
    private String type;
    private String url;

    public String getCommentNum() {
        return commentNum;
    }

    public String getGrade() {
        return grade;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHasChanged() {
        return hasChanged;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHasChanged(String hasChanged) {
        this.hasChanged = hasChanged;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
