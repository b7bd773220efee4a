/*
 * Holds two Strings, invoiceNumber and invoiceTitle, with plain getters and setters and no checks;
 * because the class is Serializable, both values go with an instance when it is serialized.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

public class DatailInvoiceBean implements Serializable {

    private String invoiceNumber;
    private String invoiceTitle;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }
}
