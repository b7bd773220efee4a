/*
 * Identifies one hotel product by hotel code and product code for a basic product-information
 * request; both are stored exactly as given and sent under identical Gson keys.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

/**
 * @description 酒店实物VB--产品基本信息
 */
public class SendVBookingProduct {
    @SerializedName("hotelCode")
    private String  hotelCode;

    @SerializedName("productCode")
    private String  productCode;

    public String getHotelCode() {
        return hotelCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
