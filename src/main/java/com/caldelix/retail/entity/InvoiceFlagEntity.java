/*
 * Adds one boolean, invoiceFlag, to the inherited BaseEntity fields. It is false until set.
 */
package com.caldelix.retail.entity;

public class InvoiceFlagEntity extends BaseEntity {

    private boolean invoiceFlag;

    public boolean isInvoiceFlag() {
        return invoiceFlag;
    }

    public void setInvoiceFlag(boolean invoiceFlag) {
        this.invoiceFlag = invoiceFlag;
    }
}
