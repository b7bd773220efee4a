/*
 * Flat set of string fields for confirming an order: address, quantity, source, the invoice title,
 * status and type, goods and product ids, member and seller ids, and memberWords. Each field has a
 * getter and a setter and no validation, and the class extends BaseEntity, so it also carries
 * whatever that type declares.
 */
package com.caldelix.retail.entity;

public class ConfirmOrder extends BaseEntity {

    private String addressId;
    /**
     * number is kept as text, so zero, negative or non-digit values pass through unchanged.
     */
    private String number;
    private String source;
    private String invoiceTitle;
    private String productGoodsId;
    private String productId;
    /**
     * invoiceStatus, invoiceTitle and invoiceType are independent strings, and nothing here
     * requires a title or a type when a status is set.
     */
    private String invoiceStatus;
    private String invoiceType;
    private String memberId;
    /**
     * memberWords is a single value for the whole confirmation, unlike CommitOrderEntity, where
     * each receiver entry carries its own.
     */
    private String memberWords;
    private String sellerId;

    public String getAddressId() {
        return addressId;
    }

    public String getNumber() {
        return number;
    }

    public String getSource() {
        return source;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getProductGoodsId() {
        return productGoodsId;
    }

    public String getProductId() {
        return productId;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberWords() {
        return memberWords;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setProductGoodsId(String productGoodsId) {
        this.productGoodsId = productGoodsId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberWords(String memberWords) {
        this.memberWords = memberWords;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }
}
