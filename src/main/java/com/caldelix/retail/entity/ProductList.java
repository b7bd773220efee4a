/*
 * Models one page of a product listing: a total count and a page number, plus the list of
 * ProductListBean items for that page. Each bean holds summary fields for one listed product as
 * ints, doubles and strings, with plain getters and setters and no checks.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

public class ProductList implements Serializable {

    /**
     * count and pageNo default to 0 and productList to null until set; nothing here checks that
     * the list size agrees with count.
     */
    private int count;
    private int pageNo;
    private List<ProductListBean> productList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen through this
     * object.
     */
    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public static class ProductListBean implements Serializable{

        private int actualSales;
        private String aroundName;
        /**
         * collected is kept as text rather than a boolean, so readers must compare its string
         * value instead of testing a flag.
         */
        private String collected;
        /**
         * grade and malMobilePrice are doubles, so fractional values are held as binary
         * approximations, and no rounding is applied here.
         */
        private double grade;
        private int id;
        private double malMobilePrice;
        private String masterImg;
        private String name1;
        private String sellerId;

        public int getActualSales() {
            return actualSales;
        }

        public void setActualSales(int actualSales) {
            this.actualSales = actualSales;
        }

        public String getAroundName() {
            return aroundName;
        }

        public void setAroundName(String aroundName) {
            this.aroundName = aroundName;
        }

        public String getCollected() {
            return collected;
        }

        public void setCollected(String collected) {
            this.collected = collected;
        }

        public double getGrade() {
            return grade;
        }

        public void setGrade(double grade) {
            this.grade = grade;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getMalMobilePrice() {
            return malMobilePrice;
        }

        public void setMalMobilePrice(double malMobilePrice) {
            this.malMobilePrice = malMobilePrice;
        }

        public String getMasterImg() {
            return masterImg;
        }

        public void setMasterImg(String masterImg) {
            this.masterImg = masterImg;
        }

        public String getName1() {
            return name1;
        }

        public void setName1(String name1) {
            this.name1 = name1;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }
    }
}
