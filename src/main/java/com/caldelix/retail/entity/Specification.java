/*
 * Serializable record of one product specification: an int id, a double price and an int stock
 * count, with a toString that prints all three.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

public class Specification implements Serializable {
    private int id;//规格ID
    /**
     * The price is held as a double, so sums can carry binary rounding error; for example, 0.1 +
     * 0.2 gives 0.30000000000000004, so round before display.
     */
    private double mallMobilePrice;//规格折扣价
    private int productStock;//规格库存

    public int getId() {
        return id;
    }

    public double getMallMobilePrice() {
        return mallMobilePrice;
    }

    public int getProductStock() {
        return productStock;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMallMobilePrice(double mallMobilePrice) {
        this.mallMobilePrice = mallMobilePrice;
    }

    public void setProductStock(int productStock) {
        this.productStock = productStock;
    }

    @Override
    public String toString() {
        return "Specification{" +
                "id=" + id +
                ", mallMobilePrice=" + mallMobilePrice +
                ", productStock=" + productStock +
                '}';
    }
}
