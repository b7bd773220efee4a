/*
 * Holds three notice texts, for deductions, general notes and refunds, each set and read as a
 * plain String with no formatting or checks.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

public class ReceiptNoticeBean implements Serializable {

    private String deductionsNotice;
    private String notice;
    private String refundNotice;


    /**
     * Each getter returns null until its setter has run.
     */
    public String getDeductionsNotice() {
        return deductionsNotice;
    }

    public String getNotice() {
        return notice;
    }

    public String getRefundNotice() {
        return refundNotice;
    }


    public void setDeductionsNotice(String deductionsNotice) {
        this.deductionsNotice = deductionsNotice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setRefundNotice(String refundNotice) {
        this.refundNotice = refundNotice;
    }

}
