/*
 * Gathers one hotel order submission: hotel, product, room type, dates, room count, total room
 * nights, guest names, phone, telephone, email, remark, send name, send phone and send address. It
 * also holds the invoice fields, such as title, type, number and bank details. It is a mutable
 * bean whose fields Gson maps through SerializedName keys, each equal to the field name except
 * nameList. Its only logic is the boolean overload of setCustomInvoice, which turns a flag into a
 * string code, where the String overload stores any text as given.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendVOrder {
    @SerializedName("address")
    private String        address;

    /**
     * Bank name and account, like every invoice field, are plain Strings stored and sent as given.
     * Nothing here requires them to be set together or only for a particular invoiceType.
     */
    @SerializedName("bankAccount")
    private String        bankAccount;

    @SerializedName("bankName")
    private String        bankName;

    /**
     * Two setters feed this field: the String overload stores any text, while the boolean overload
     * stores only "0" or "1". Whichever runs last wins, and the getter cannot tell which one set
     * the value.
     */
    @SerializedName("customInvoice")
    private String        customInvoice;

    @SerializedName("email")
    private String        email;

    @SerializedName("endDate")
    private String        endDate;

    @SerializedName("hotelCode")
    private String        hotelCode;

    @SerializedName("invoiceDetail")
    private String        invoiceDetail;

    @SerializedName("invoiceFrom")
    private String        invoiceFrom;

    @SerializedName("invoiceNumber")
    private String        invoiceNumber;

    @SerializedName("invoiceTitle")
    private String        invoiceTitle;

    @SerializedName("invoiceTitleType")
    private String        invoiceTitleType;

    @SerializedName("invoiceType")
    private String        invoiceType;

    /**
     * The JSON key and both accessor names keep the underscore form label_flag exactly as written.
     */
    @SerializedName("label_flag")
    private String        label_flag;

    /**
     * The Java name and the JSON key differ: code reads and writes nameList, but the serialized
     * form uses guestInfoList. Renaming the field leaves the wire key unchanged, and changing the
     * key means editing this annotation.
     */
    @SerializedName("guestInfoList")
    private List<String>   nameList;

    @SerializedName("phone")
    private String        phone;

    @SerializedName("productCode")
    private String        productCode;

    @SerializedName("remark")
    private String        remark;

    /**
     * Like the other counts, roomCount is a String, so a value such as "3" goes out as a JSON
     * string, not a number. No check rejects text that is not a number.
     */
    @SerializedName("roomCount")
    private String        roomCount;

    @SerializedName("roomTypeCode")
    private String        roomTypeCode;

    @SerializedName("sendAddress")
    private String        sendAddress;

    @SerializedName("sendName")
    private String        sendName;

    @SerializedName("sendPhone")
    private String        sendPhone;

    @SerializedName("startDate")
    private String        startDate;

    /**
     * Phone and telephone sit under separate keys, and nothing here copies one into the other, so
     * each must be set on its own.
     */
    @SerializedName("telephone")
    private String        telephone;

    /**
     * Kept as its own String and never computed from roomCount or the dates, so changing either of
     * those leaves this value as it was.
     */
    @SerializedName("totalRoomNight")
    private String        totalRoomNight;

    /**
     * get
     */
    public String getAddress() {
        return address;
    }

    /**
     * get
     */
    public String getBankAccount() {
        return bankAccount;
    }

    /**
     * get
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * get
     */
    public String getCustomInvoice() {
        return customInvoice;
    }

    /**
     * get
     */
    public String getEmail() {
        return email;
    }

    /**
     * get
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * get
     */
    public String getHotelCode() {
        return hotelCode;
    }

    /**
     * get
     */
    public String getInvoiceDetail() {
        return invoiceDetail;
    }

    /**
     * get
     */
    public String getInvoiceFrom() {
        return invoiceFrom;
    }

    /**
     * get
     */
    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    /**
     * get
     */
    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    /**
     * get
     */
    public String getInvoiceTitleType() {
        return invoiceTitleType;
    }

    /**
     * get
     */
    public String getInvoiceType() {
        return invoiceType;
    }

    /**
     * get
     */
    public String getLabel_flag() {
        return label_flag;
    }

    /**
     * get
     */
    public List<String> getNameList() {
        // Returns the stored guest-name list itself, so edits to the result change what is
        // serialized; it is null until setNameList runs.
        return nameList;
    }

    /**
     * get
     */
    public String getPhone() {
        return phone;
    }

    /**
     * get
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * get
     */
    public String getRemark() {
        return remark;
    }

    /**
     * get
     */
    public String getRoomCount() {
        return roomCount;
    }

    /**
     * get
     */
    public String getRoomTypeCode() {
        return roomTypeCode;
    }

    /**
     * get
     */
    public String getSendAddress() {
        return sendAddress;
    }

    /**
     * get
     */
    public String getSendName() {
        return sendName;
    }

    /**
     * get
     */
    public String getSendPhone() {
        return sendPhone;
    }

    /**
     * get
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * get
     */
    public String getTelephone() {
        return telephone;
    }

    /**
     * get
     */
    public String getTotalRoomNight() {
        return totalRoomNight;
    }

    /**
     * set
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * set
     */
    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    /**
     * set
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * set
     */
    public void setCustomInvoice(String customInvoice) {
        this.customInvoice = customInvoice;
    }

    /**
     * set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * set
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * set
     */
    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    /**
     * set
     */
    public void setInvoiceDetail(String invoiceDetail) {
        this.invoiceDetail = invoiceDetail;
    }

    /**
     * set
     */
    public void setInvoiceFrom(String invoiceFrom) {
        this.invoiceFrom = invoiceFrom;
    }

    /**
     * set
     */
    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    /**
     * set
     */
    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    /**
     * set
     */
    public void setInvoiceTitleType(String invoiceTitleType) {
        this.invoiceTitleType = invoiceTitleType;
    }

    /**
     * set
     */
    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * set
     */
    public void setLabel_flag(String label_flag) {
        this.label_flag = label_flag;
    }

    /**
     * set
     */
    public void setNameList(List<String> nameList) {
        // Stores the caller's list by reference rather than copying it, so later changes to that
        // list appear in this order.
        this.nameList = nameList;
    }

    /**
     * set
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * set
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * set
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * set
     */
    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    /**
     * set
     */
    public void setRoomTypeCode(String roomTypeCode) {
        this.roomTypeCode = roomTypeCode;
    }

    /**
     * set
     */
    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    /**
     * set
     */
    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    /**
     * set
     */
    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    /**
     * set
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * set
     */
    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    /**
     * set
     */
    public void setTotalRoomNight(String totalRoomNight) {
        this.totalRoomNight = totalRoomNight;
    }

    /**
     * set
     */
    public void setCustomInvoice(boolean flag) {
        // Maps the flag to the stored code: true gives "0" and false gives "1", so after
        // setCustomInvoice(true), getCustomInvoice() returns "0". A Boolean argument is unboxed to
        // reach this overload, so a null Boolean throws NullPointerException. A literal null, by
        // contrast, selects the String overload and stores null.
        if (flag) {
            this.customInvoice = "0";
        } else {
            // A false flag ends here and overwrites whatever the String overload stored earlier.
            this.customInvoice = "1";
        }
    }
}
