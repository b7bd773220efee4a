/*
 * Holds the data of an order submission as plain strings: member, address, invoice, product,
 * seller and cart fields at the top, plus a list of ReceverInfoListBean entries. Each entry has
 * receiver contact fields, a seller id and a nested OrdersInvoicesInfoBean of invoice details. All
 * three types are mutable beans with no logic beyond getters, setters and one toString, and every
 * field starts as null until its setter runs. All three implement Serializable without a
 * serialVersionUID, so the JVM derives the id from each class's shape; adding, removing or
 * retyping a field makes earlier serialized forms unreadable.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also serializes the list and every entry and invoice object inside it,
 * so the list placed in receverInfoList must itself be serializable, as ArrayList is.
 */
public class ReceverInfoListEntity implements Serializable{
    private String memberId;
    private String addressId;
    private String source;
    private String invoiceStatus;
    /**
     * This is separate from the invoiceTitle and invoiceType fields of OrdersInvoicesInfoBean;
     * setting one level never changes the other.
     */
    private String invoiceTitle;
    private String invoiceType;
    private String orderType;
    private String productId;
    /**
     * This is distinct from ReceverInfoListBean.sellerId; each receiver entry carries its own
     * value and nothing here keeps the two in step.
     */
    private String sellerId;
    private String productGoodsId;
    /**
     * The value is kept as text; nothing in this class parses or checks it as a number, so callers
     * converting it must handle null and non-numeric values.
     */
    private String number;
    private String distributionType;
    /**
     * All cart ids share one string; this class does not split it or define a separator.
     */
    private String cartIds;
    private String saleInfo;
    /**
     * This is null until setReceverInfoList is called; the getter then hands back that same list
     * object.
     */
    private List<ReceverInfoListBean> receverInfoList;


    /**
     * Getters return the stored value directly with no defaulting, so a field that was never set
     * comes back as null.
     */
    public String getMemberId() {
        return this.memberId;
    }

    public String getAddressId() {
        return this.addressId;
    }

    public String getSource() {
        return this.source;
    }

    public String getInvoiceStatus() {
        return this.invoiceStatus;
    }

    public String getInvoiceTitle() {
        return this.invoiceTitle;
    }

    public String getInvoiceType() {
        return this.invoiceType;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getSellerId() {
        return this.sellerId;
    }

    public String getProductGoodsId() {
        return this.productGoodsId;
    }

    public String getNumber() {
        return this.number;
    }

    public String getDistributionType() {
        return this.distributionType;
    }

    public String getCartIds() {
        return this.cartIds;
    }

    public String getSaleInfo() {
        return this.saleInfo;
    }

    public List<ReceverInfoListBean> getReceverInfoList() {
        return this.receverInfoList;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setProductGoodsId(String productGoodsId) {
        this.productGoodsId = productGoodsId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public void setCartIds(String cartIds) {
        this.cartIds = cartIds;
    }

    public void setSaleInfo(String saleInfo) {
        this.saleInfo = saleInfo;
    }

    /**
     * Stores the caller's list reference without copying, so later adds or removes on that list
     * show through getReceverInfoList and in toString.
     */
    public void setReceverInfoList(List<ReceverInfoListBean> receverInfoList) {
        this.receverInfoList = receverInfoList;
    }


    /**
     * Null fields print as the text null inside the quotes. The list is rendered by its own
     * toString, and since ReceverInfoListBean has no toString override, each entry appears as its
     * class name and hash code rather than its field values.
     */
    @Override
    public String toString() {
        return "ReceverInfoListEntity{" +
                "memberId='" + memberId + '\'' +
                ", addressId='" + addressId + '\'' +
                ", source='" + source + '\'' +
                ", invoiceStatus='" + invoiceStatus + '\'' +
                ", invoiceTitle='" + invoiceTitle + '\'' +
                ", invoiceType='" + invoiceType + '\'' +
                ", orderType='" + orderType + '\'' +
                ", productId='" + productId + '\'' +
                ", sellerId='" + sellerId + '\'' +
                ", productGoodsId='" + productGoodsId + '\'' +
                ", number='" + number + '\'' +
                ", distributionType='" + distributionType + '\'' +
                ", cartIds='" + cartIds + '\'' +
                ", saleInfo='" + saleInfo + '\'' +
                ", receverInfoList=" + receverInfoList +
                '}';
    }

    /**
     * The class is static nested, so an entry can be created without an enclosing
     * ReceverInfoListEntity; reflection-based deserializers and plain callers can build it on its
     * own.
     */
    public static class ReceverInfoListBean implements  Serializable {

        private String receiverName;
        private String receiverPhone;
        private String memberWords;
        private String sellerId;
        /**
         * This is null until set. Each receiver entry holds its own reference, so if one invoice
         * object is shared across entries, a change made through one entry is seen by all of them.
         */
        private OrdersInvoicesInfoBean ordersInvoicesInfo;

        public String getReceiverName() {
            return this.receiverName;
        }

        public String getReceiverPhone() {
            return this.receiverPhone;
        }

        public String getMemberWords() {
            return this.memberWords;
        }

        public String getSellerId() {
            return this.sellerId;
        }

        public OrdersInvoicesInfoBean getOrdersInvoicesInfo() {
            return this.ordersInvoicesInfo;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }

        public void setMemberWords(String memberWords) {
            this.memberWords = memberWords;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setOrdersInvoicesInfo(OrdersInvoicesInfoBean ordersInvoicesInfo) {
            this.ordersInvoicesInfo = ordersInvoicesInfo;
        }

        /**
         * This class is also static nested and needs no ReceverInfoListBean instance. It has only
         * getters and setters, and its nineteen string fields are independent of same-named fields
         * in the outer classes.
         */
        public static class OrdersInvoicesInfoBean implements Serializable{

            private String invoiceId;
            private String bankName;
            private String bankAccount;
            private String invoiceNumber;
            private String address;
            private String phone;
            /**
             * The underscore is kept in getLabel_flag and setLabel_flag, so bean-style tools see
             * the property as label_flag; renaming the accessors changes that property name.
             */
            private String label_flag;
            private String invoiceDetail;
            private String invoiceFrom;
            private String invoiceTitle;
            /**
             * invoiceType and selectedInvoiceType are stored side by side with no rule here
             * linking them; setting one leaves the other unchanged.
             */
            private String invoiceType;
            private String selectedInvoiceType;
            private String invoiceTitleType;
            private String emailText;
            private String sendName;
            private String sendPhone;
            private String sendAddress;
            /**
             * This is stored as text like every other field; no boolean conversion happens in this
             * class.
             */
            private String valid;
            /**
             * It is spelled with a capital ID and is separate from the outer addressId;
             * getAddressID and setAddressID keep that spelling.
             */
            private String addressID;

            public String getInvoiceId() {
                return this.invoiceId;
            }

            public String getBankName() {
                return this.bankName;
            }

            public String getBankAccount() {
                return this.bankAccount;
            }

            public String getInvoiceNumber() {
                return this.invoiceNumber;
            }

            public String getAddress() {
                return this.address;
            }

            public String getPhone() {
                return this.phone;
            }

            public String getLabel_flag() {
                return this.label_flag;
            }

            public String getInvoiceDetail() {
                return this.invoiceDetail;
            }

            public String getInvoiceFrom() {
                return this.invoiceFrom;
            }

            public String getInvoiceTitle() {
                return this.invoiceTitle;
            }

            public String getInvoiceType() {
                return this.invoiceType;
            }

            public String getSelectedInvoiceType() {
                return this.selectedInvoiceType;
            }

            public String getInvoiceTitleType() {
                return this.invoiceTitleType;
            }

            public String getEmailText() {
                return this.emailText;
            }

            public String getSendName() {
                return this.sendName;
            }

            public String getSendPhone() {
                return this.sendPhone;
            }

            public String getSendAddress() {
                return this.sendAddress;
            }

            public String getValid() {
                return this.valid;
            }

            public String getAddressID() {
                return this.addressID;
            }

            public void setInvoiceId(String invoiceId) {
                this.invoiceId = invoiceId;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public void setBankAccount(String bankAccount) {
                this.bankAccount = bankAccount;
            }

            public void setInvoiceNumber(String invoiceNumber) {
                this.invoiceNumber = invoiceNumber;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setLabel_flag(String label_flag) {
                this.label_flag = label_flag;
            }


            public void setInvoiceDetail(String invoiceDetail) {
                this.invoiceDetail = invoiceDetail;
            }

            public void setInvoiceFrom(String invoiceFrom) {
                this.invoiceFrom = invoiceFrom;
            }

            public void setInvoiceTitle(String invoiceTitle) {
                this.invoiceTitle = invoiceTitle;
            }

            public void setInvoiceType(String invoiceType) {
                this.invoiceType = invoiceType;
            }

            public void setSelectedInvoiceType(String selectedInvoiceType) {
                this.selectedInvoiceType = selectedInvoiceType;
            }

            public void setInvoiceTitleType(String invoiceTitleType) {
                this.invoiceTitleType = invoiceTitleType;
            }

            public void setEmailText(String emailText) {
                this.emailText = emailText;
            }

            public void setSendName(String sendName) {
                this.sendName = sendName;
            }

            public void setSendPhone(String sendPhone) {
                this.sendPhone = sendPhone;
            }

            public void setSendAddress(String sendAddress) {
                this.sendAddress = sendAddress;
            }

            public void setValid(String valid) {
                this.valid = valid;
            }

            public void setAddressID(String addressID) {
                this.addressID = addressID;
            }
        }
    }
}
