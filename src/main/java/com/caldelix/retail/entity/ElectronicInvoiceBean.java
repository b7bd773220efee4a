/*
 * Holds one invoice record as fourteen String fields with plain getters and setters and no logic,
 * so dates, the amount, ids and type codes all stay as text exactly as set. Because the class is
 * Serializable, every field goes with the object when it is serialized. Unset fields read as null.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the value Java derives and stops
 * older serialized instances from being read.
 */
public class ElectronicInvoiceBean implements Serializable {
    /**
     * endDate and startDate are plain Strings; nothing here parses them or checks that startDate
     * comes before endDate.
     */
    private String endDate;
    private String hotelName;
    private String id;
    private String invoiceFrom;
    /**
     * invoiceMoney is text, so sums or comparisons need parsing first; compared as strings, "9.00"
     * sorts after "10.00".
     */
    private String invoiceMoney;
    private String invoiceNumber;
    private String invoiceTitle;
    /**
     * invoiceTitleType and invoiceType are free strings, and the setters enforce no allowed set of
     * values.
     */
    private String invoiceTitleType;
    private String invoiceType;
    private String labelFlag;
    private String orderSn;
    private String orderType;
    /**
     * pdfUrl is stored as given, with no URL format check.
     */
    private String pdfUrl;
    private String startDate;

    public String getEndDate() {
        return endDate;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getId() {
        return id;
    }

    public String getInvoiceFrom() {
        return invoiceFrom;
    }

    public String getInvoiceMoney() {
        return invoiceMoney;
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

    public String getLabelFlag() {
        return labelFlag;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInvoiceFrom(String invoiceFrom) {
        this.invoiceFrom = invoiceFrom;
    }

    public void setInvoiceMoney(String invoiceMoney) {
        this.invoiceMoney = invoiceMoney;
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

    public void setLabelFlag(String labelFlag) {
        this.labelFlag = labelFlag;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
