/*
 * Holds one saved invoice title as plain strings and checks none of them. Every field starts null
 * and is filled only through its setter, so callers must test for null before use. Being
 * Serializable, an instance can go through Java serialization whole, so any field added later must
 * itself be serializable or transient.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

/**
 * A saved invoice title; valid "0" marks one that can no longer be used.
 */
public class InvoiceListBean implements Serializable {
    private String address;
    private String bankAccount;
    private String bankName;
    /**
     * Identifier of the saved title as received; nothing here enforces that it is unique or
     * present.
     */
    private String id;
    /**
     * Kept as a String, so leading zeros and letters in the number survive unchanged.
     */
    private String invoiceNumber;
    private String invoiceTitle;
    /**
     * Both type codes are strings, and this class gives them no meaning or allowed range.
     */
    private String invoiceTitleType;
    private String invoiceType;
    private String phone;
    /**
     * Because this is text, a check for the unusable marker must compare strings, as
     * "0".equals(valid) does, which also copes with a null value.
     */
    private String valid;

    public String getAddress() {
        return address;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getId() {
        return id;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getInvoiceTitleType() {
        return invoiceTitleType;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getPhone() {
        return phone;
    }

    public String getValid() {
        return valid;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceTitleType(String invoiceTitleType) {
        this.invoiceTitleType = invoiceTitleType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
