/*
 * Models one page of a product listing: the inherited BaseEntity part, a page number, a count and
 * the list of ProductListBean entries. Each entry carries a mobile price, a grade, an image, an
 * id, a name1 value and an actual sales figure. Entries are Serializable, so they can be passed on
 * or stored on their own. All values are stored as given, and getProductList returns the held list
 * itself, so changes a caller makes to it are seen by this object.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

public class GoodsInfoEntity extends BaseEntity {

    /**
     * Whatever the source supplies. The class never derives it from productList, so it can differ
     * from productList.size().
     */
    private int count;
    private int pageNo;
    /**
     * Null until setProductList is called, so code that iterates it should check for null first.
     */
    private List<ProductListBean> productList;

    public int getCount() {
        return count;
    }

    public int getPageNo() {
        return pageNo;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    /**
     * productList is printed through each ProductListBean.toString, so one call logs the whole
     * page.
     */
    @Override
    public String toString() {
        return "GoodsInfoEntity{" +
                "pageNo=" + pageNo +
                ", count=" + count +
                ", productList=" + productList +
                '}';
    }

    /**
     * Static nested, so it can be created without an outer instance, for example by a
     * deserialiser.
     */
    public static class ProductListBean implements Serializable {

        /**
         * Prices and grade are doubles, so decimal amounts can carry binary rounding; for example,
         * 0.1 + 0.2 prints as 0.30000000000000004.
         */
        private double malMobilePrice;
        private double grade;
        private String masterImg;
        /**
         * An int here, while GoodsInfo keeps its Id as a String, so moving between the two needs
         * an explicit conversion.
         */
        private int id;
        private String name1;
        private int actualSales;

        public int getActualSales() {
            return actualSales;
        }

        public double getGrade() {
            return grade;
        }

        public int getId() {
            return id;
        }

        public double getMalMobilePrice() {
            return malMobilePrice;
        }

        public String getMasterImg() {
            return masterImg;
        }

        public String getName1() {
            return name1;
        }

        public void setActualSales(int actualSales) {
            this.actualSales = actualSales;
        }

        public void setGrade(double grade) {
            this.grade = grade;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMalMobilePrice(double malMobilePrice) {
            this.malMobilePrice = malMobilePrice;
        }

        public void setMasterImg(String masterImg) {
            this.masterImg = masterImg;
        }

        public void setName1(String name1) {
            this.name1 = name1;
        }

        @Override
        public String toString() {
            return "ProductListBean{" +
                    "malMobilePrice=" + malMobilePrice +
                    ", grade=" + grade +
                    ", masterImg='" + masterImg + '\'' +
                    ", id=" + id +
                    ", name1='" + name1 + '\'' +
                    ", actualSales=" + actualSales +
                    '}';
        }
    }
}
