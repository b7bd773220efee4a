/*
 * Collects what is submitted for one order: product, hotel, contact mobile, member name, invoice
 * choice and the list of room type entries being booked. It is a plain holder whose setters store
 * values unchecked.
 */
package com.caldelix.retail.entity;

import java.util.List;

public class VListOrderCommitEntity {

    private String productId;
    private String mobile;
    private String hotelId;
    /**
     * A primitive, so an unset value reads false. Its getter follows the isX naming that bean
     * conventions use for boolean properties.
     */
    private boolean needInvoice;
    /**
     * Typed as Object, so any request shape is accepted and nothing here inspects it. Whether it
     * is filled in does not have to agree with needInvoice.
     */
    private Object invoiceReq;
    private String memberName;
    /**
     * Each VListOrderEntity also carries its own productId. Nothing here checks that it matches
     * this object's productId.
     */
    private List<VListOrderEntity> vclubRoomTypeList;

    public String getHotelId() {
        return hotelId;
    }

    public Object getInvoiceReq() {
        return invoiceReq;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProductId() {
        return productId;
    }

    public List<VListOrderEntity> getVclubRoomTypeList() {
        return vclubRoomTypeList;
    }

    public boolean isNeedInvoice() {
        return needInvoice;
    }


    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setInvoiceReq(Object invoiceReq) {
        this.invoiceReq = invoiceReq;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNeedInvoice(boolean needInvoice) {
        this.needInvoice = needInvoice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setVclubRoomTypeList(List<VListOrderEntity> vclubRoomTypeList) {
        this.vclubRoomTypeList = vclubRoomTypeList;
    }

    /**
     * invoiceReq is wrapped in quotes and rendered through its own toString, so null prints as
     * 'null'. The room list renders through each VListOrderEntity's toString.
     */
    @Override
    public String toString() {
        return "VListOrderCommitEntity{" +
                "productId='" + productId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", hotelId='" + hotelId + '\'' +
                ", needInvoice=" + needInvoice +
                ", invoiceReq='" + invoiceReq + '\'' +
                ", memberName='" + memberName + '\'' +
                ", vclubRoomTypeList=" + vclubRoomTypeList +
                '}';
    }
}
