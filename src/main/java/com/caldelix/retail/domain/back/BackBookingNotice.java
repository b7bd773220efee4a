/*
 * Holds two notice texts read from the JSON keys deductionsNotice and refundNotice, with plain
 * accessors and no processing.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

public class BackBookingNotice {
    /**
     * Both notices are null until set or supplied in the JSON.
     */
    @SerializedName("deductionsNotice")
    private String deductionsNotice;

    @SerializedName("refundNotice")
    private String refundNotice;


    public String getDeductionsNotice() {
        return deductionsNotice;
    }

    public String getRefundNotice() {
        return refundNotice;
    }

    public void setDeductionsNotice(String deductionsNotice) {
        this.deductionsNotice = deductionsNotice;
    }

    public void setRefundNotice(String refundNotice) {
        this.refundNotice = refundNotice;
    }
}
