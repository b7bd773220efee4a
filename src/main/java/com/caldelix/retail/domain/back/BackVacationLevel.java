/*
 * Holds one vacation entry as plain text fields, each written by its setter and read back
 * unchanged by its getter; nothing here checks, converts or links the fields.
 */
package com.caldelix.retail.domain.back;

/**
 * Entry of a home page vacation block: a package (type 0) or a hot hotel (type 1).
 */
public class BackVacationLevel {
    /**
     * Counts, money, grade and price are all kept as strings, so a caller that does arithmetic or
     * comparison must parse them and handle null or non-numeric text itself.
     */
    private String commentNum;
    private String discountMoney;
    private String grade;
    private String groupId;
    private String hotelAddress;
    /**
     * Kept as a bare string with no check of its form; loading the image is left to the caller.
     */
    private String imageUrl;
    private String name;
    /**
     * Stays null until setPrice is called, as does every field here, because the class has no
     * constructor that fills them.
     */
    private String price;
    private String sellerId;

    public String getCommentNum() {
        return commentNum;
    }

    public String getDiscountMoney() {
        return discountMoney;
    }

    public String getGrade() {
        return grade;
    }

    public String getGroupId() {
        return groupId;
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

    public String getSellerId() {
        return sellerId;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setDiscountMoney(String discountMoney) {
        this.discountMoney = discountMoney;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
}
