/*
 * Holds one product listing: numeric product and seller ids plus string fields for name, image,
 * prices, seller and flags, with getters, setters and a field-by-field toString. It extends
 * BaseEntity and inherits its members.
 */
package com.caldelix.retail.entity;

public class ShopGoodsEntity extends BaseEntity {

    /**
     * The two ids are ints, so an unset id reads as 0, not null, and cannot be told apart from a
     * real id of 0.
     */
    private int productId;
    private int sellerId;
    private String productName;
    private String productImageUrl;
    /**
     * Prices and counts such as productMoney, vPrice, indexPrice and actualSales are stored as
     * strings. Nothing here parses them, so any arithmetic must first convert them and handle null
     * or non-numeric text.
     */
    private String productMoney;
    private String sellerName;
    /**
     * isCollection and isAround are String flags, read through getIsCollection and getIsAround
     * rather than boolean is-getters.
     */
    private String isCollection;
    private String aroundId;
    private String sellerType;
    private String productType;
    private String vPrice;
    private String indexPrice;
    private String isAround;
    private String actualSales;
    private String showMVPrice;

    public String getActualSales() {
        return actualSales;
    }

    public String getAroundId() {
        return aroundId;
    }

    public String getIndexPrice() {
        return indexPrice;
    }

    public String getIsAround() {
        return isAround;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public int getProductId() {
        return productId;
    }

    public String getProductImageUrl() {
        return productImageUrl;
    }

    public String getProductMoney() {
        return productMoney;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductType() {
        return productType;
    }

    public int getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerType() {
        return sellerType;
    }

    public String getShowMVPrice() {
        return showMVPrice;
    }

    /**
     * The lowercase v after get keeps the JavaBeans property name as vPrice, matching the field; a
     * getVPrice accessor would instead expose a property named VPrice.
     */
    public String getvPrice() {
        return vPrice;
    }

    public void setActualSales(String actualSales) {
        this.actualSales = actualSales;
    }

    public void setAroundId(String aroundId) {
        this.aroundId = aroundId;
    }

    public void setIndexPrice(String indexPrice) {
        this.indexPrice = indexPrice;
    }

    public void setIsAround(String isAround) {
        this.isAround = isAround;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductImageUrl(String productImageUrl) {
        this.productImageUrl = productImageUrl;
    }

    public void setProductMoney(String productMoney) {
        this.productMoney = productMoney;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerType(String sellerType) {
        this.sellerType = sellerType;
    }

    public void setvPrice(String vPrice) {
        this.vPrice = vPrice;
    }

    /**
     * Ints print bare and strings print in single quotes, with unset strings shown as 'null'.
     */
    @Override
    public String toString() {
        return "ShopGoodsEntity{" +
                "productId=" + productId +
                ", sellerId=" + sellerId +
                ", productName='" + productName + '\'' +
                ", productImageUrl='" + productImageUrl + '\'' +
                ", productMoney='" + productMoney + '\'' +
                ", sellerName='" + sellerName + '\'' +
                ", isCollection='" + isCollection + '\'' +
                ", aroundId='" + aroundId + '\'' +
                ", sellerType='" + sellerType + '\'' +
                ", productType='" + productType + '\'' +
                ", vPrice='" + vPrice + '\'' +
                ", indexPrice='" + indexPrice + '\'' +
                ", isAround='" + isAround + '\'' +
                ", actualSales='" + actualSales + '\'' +
                '}';
    }
}
