/*
 * Carries two text values for a payment, packageValue and payOrderNo, through plain getters and
 * setters on top of BaseEntity.
 */
package com.caldelix.retail.entity;

public class PaymentBean extends BaseEntity {
    private String packageValue;

    public String getPackageValue() {
        return packageValue;
    }

    public String getPayOrderNo() {
        return payOrderNo;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public void setPayOrderNo(String payOrderNo) {
        this.payOrderNo = payOrderNo;
    }

    private String payOrderNo;

}
