/*
 * Holds one hotel, with its code, its name and the products listed under it.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VMangroveHotel {
    @SerializedName("hotelCode")
    private String code;
    @SerializedName("hotelName")
    private String name;
    /**
     * This field has no annotation, so Gson matches it to the JSON key productList.
     */
    private List<VMangroveProduct> productList;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public List<VMangroveProduct> getProductList() {
        return productList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductList(List<VMangroveProduct> productList) {
        this.productList = productList;
    }
}
