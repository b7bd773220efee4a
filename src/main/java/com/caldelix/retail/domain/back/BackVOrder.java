/*
 * Holds the order code and order id pair, read by Gson from the orderCode and orderId keys.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

public class BackVOrder {
    @SerializedName("orderCode")
    private String orderCode;
    @SerializedName("orderId")
    private String orderId;

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
