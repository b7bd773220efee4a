/*
 * Carries the result of a binding request: a customer grade as number and name, a numeric customer
 * id, an imAccount string, a message and the retOk result code. With no serialization annotations,
 * any mapping by reflection uses these field names as keys.
 */
package com.caldelix.retail.domain.back;

public class BackBinding {
    private int cusGrade;
    private String cusGradeName;
    /**
     * A long here, whereas BackBandingHouse and BackBindingRoom keep the customer id as a string.
     */
    private long customerId;
    private String imAccount;

    private String message;

    /**
     * Reads 0 until set.
     */
    private int retOk;

    public int getCusGrade() {
        return cusGrade;
    }

    public String getCusGradeName() {
        return cusGradeName;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getImAccount() {
        return imAccount;
    }


    public String getMessage() {
        return message;
    }

    public int getRetOk() {
        return retOk;
    }

    public void setCusGrade(int cusGrade) {
        this.cusGrade = cusGrade;
    }

    public void setCusGradeName(String cusGradeName) {
        this.cusGradeName = cusGradeName;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetOk(int retOk) {
        this.retOk = retOk;
    }
}
