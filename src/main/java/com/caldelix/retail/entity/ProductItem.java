/*
 * Holds one bookable product row as strings that are set and read through accessors, including
 * room details, point values, prices, a corner-badge label and a payment-type code; no value is
 * parsed, checked or derived inside the class.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

public class ProductItem implements Serializable {

    /**
     * Every field is a String, including the prices and point amounts, so callers that compute
     * with them must parse them first and handle null or non-numeric text.
     */
    private String productCode;
    private String productName;
    private String roomArea;
    private String bedType;
    private String inPersons;
    private String totalIdx;
    private String aveIdx;
    private String totalPrice;
    private String avePrice;
    /**
     * 角标，例如4链A
     */
    private String seq;
    /**
     * (1.立即付款, 2.到店付款)
     */
    private String supportPayType;

    /**
     * 产品code
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * 产品名(房型名?)
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * 房间面积
     */
    public void setRoomArea(String roomArea) {
        this.roomArea = roomArea;
    }

    /**
     * 床型
     */
    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    /**
     * 入住人数
     */
    public void setInPersons(String inPersons) {
        this.inPersons = inPersons;
    }

    /**
     * 积分总价
     */
    public void setTotalIdx(String totalIdx) {
        this.totalIdx = totalIdx;
    }

    /**
     * 交易赠送积分
     */
    public void setAveIdx(String aveIdx) {
        this.aveIdx = aveIdx;
    }

    /**
     * 总价
     */
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * 总均价
     */
    public void setAvePrice(String avePrice) {
        this.avePrice = avePrice;
    }

    /**
     * 角标，例如4链A
     */
    public void setSeq(String seq) {
        this.seq = seq;
    }

    /**
     * (1.立即付款, 2.到店付款)
     */
    public void setSupportPayType(String supportPayType) {
        this.supportPayType = supportPayType;
    }

    /**
     * The getters return the stored references as they are, and an unset field reads as null.
     */
    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoomArea() {
        return roomArea;
    }

    public String getBedType() {
        return bedType;
    }

    public String getInPersons() {
        return inPersons;
    }

    public String getTotalIdx() {
        return totalIdx;
    }

    public String getAveIdx() {
        return aveIdx;
    }

    /**
     * totalPrice and avePrice are independent fields: neither getter computes one from the other
     * or from a night count.
     */
    public String getTotalPrice() {
        return totalPrice;
    }

    public String getAvePrice() {
        return avePrice;
    }

    public String getSeq() {
        return seq;
    }

    /**
     * The setter stores any string, so values outside the two payment codes documented on the
     * field pass through unchanged.
     */
    public String getSupportPayType() {
        return supportPayType;
    }
}
