/*
 * Groups the data for confirming an order from one merchant: its id and name, the price, postage
 * and count as text, and the list of NewProductDetail entries being ordered. toString prints all
 * six fields.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

public class OrderConfirmEntity implements Serializable {

    /**
     * These fields have no access modifier, so classes in the same package can read or change them
     * directly without going through the setters.
     */
    String price,//总价钱
            distributionMode,//邮费信息
            totalCount;//总个数
    int shopid; //商户id
    String title;//商户名称
    List<NewProductDetail> productDetails;

    public String getDistributionMode() {
        return distributionMode;
    }

    public String getPrice() {
        return price;
    }

    public List<NewProductDetail> getProductDetails() {
        return productDetails;
    }

    public int getShopid() {
        return shopid;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setDistributionMode(String distributionMode) {
        this.distributionMode = distributionMode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductDetails(List<NewProductDetail> productDetails) {
        this.productDetails = productDetails;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        // A null string field prints as title='null', which looks the same as the literal text
        // "null"; productDetails prints through the list's own toString.
        return "OrderConfirmEntity{" +
                "shopid=" + shopid +
                ", title='" + title + '\'' +
                ", price='" + price + '\'' +
                ", distributionMode='" + distributionMode + '\'' +
                ", totalCount='" + totalCount + '\'' +
                ", productDetails=" + productDetails +
                '}';
    }
}
