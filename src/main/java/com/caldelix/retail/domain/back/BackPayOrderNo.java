/*
 * Pay-order reply in which fillDefFlag, payAmount, payIdx and payOrderNo map to fields of the same
 * names.
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

public class BackPayOrderNo {
    /**
     * fillDefFlag is a primitive int, so it reads 0 when the key is missing. A non-numeric JSON
     * value makes Gson fail the whole parse.
     */
    @SerializedName("fillDefFlag")
    private int fillDefFlag;
    /**
     * payAmount stays a string, so its formatting is kept exactly as sent, and callers parse it
     * when they compute.
     */
    @SerializedName("payAmount")
    private String payAmount;
    @SerializedName("payIdx")
    private String payIdx;
    @SerializedName("payOrderNo")
    private String payOrderNo;

    public int getFillDefFlag() {
        return fillDefFlag;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayIdx() {
        return payIdx;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setFillDefFlag(int fillDefFlag) {
        this.fillDefFlag = fillDefFlag;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayIdx(String payIdx) {
        this.payIdx = payIdx;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }
}
