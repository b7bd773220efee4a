/*
 * Carries the inputs for submitting an order, all as strings, including the product and goods ids,
 * the quantity, member and seller ids, cart ids, invoice fields and address. It also holds the
 * order type, distribution type, source, saleInfo, boardingAddress, etUserTime and idCards, plus a
 * list of receiver entries. Each receiver entry has its own sellerId, memberWords, receiver name
 * and phone, and a nested invoice-details object that stays null unless set. No value is parsed or
 * validated, so the code that fills the object sets the format. All three levels implement
 * Serializable, so the whole tree can go through Java serialization when the list used is itself
 * serializable.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

public class CommitOrderEntity implements Serializable {
    private String productGoodsId;
    /**
     * invoiceStatus, invoiceTitle and invoiceType sit at order level; the nested
     * OrdersInvoicesInfoBean has its own invoiceTitle and invoiceType fields, which are set
     * independently.
     */
    private String invoiceStatus;
    private String productId;
    private String invoiceTitle;
    private String invoiceType;
    /**
     * number is text, e.g. "2"; nothing here parses it or rejects zero, negative or non-digit
     * values.
     */
    private String number;
    private String memberId;
    /**
     * cartIds holds every cart id in one String; the separator format is decided by the code that
     * builds it, not by this class.
     */
    private String cartIds;

    /**
     * Receiver entries carry their own sellerId and invoice details, separate from the top-level
     * sellerId and invoice fields, and nothing keeps the two levels consistent.
     */
    private List<ReceverInfoListBean> receverInfoList;

    private String addressId;
    private String sellerId;
    private String orderType;
    private String distributionType;
    private String source;

    private String saleInfo;

    private String boardingAddress;
    private String etUserTime;
    /**
     * idCards is read through getIdCards, which is declared after the nested types.
     */
    private String idCards;

    public String getProductGoodsId() {
        return productGoodsId;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getProductId() {
        return productId;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getNumber() {
        return number;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getCartIds() {
        return cartIds;
    }

    public List<ReceverInfoListBean> getReceverInfoList() {
        return receverInfoList;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getDistributionType() {
        return distributionType;
    }

    public String getSource() {
        return source;
    }

    public void setProductGoodsId(String productGoodsId) {
        this.productGoodsId = productGoodsId;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setCartIds(String cartIds) {
        this.cartIds = cartIds;
    }

    /**
     * Stores the list reference without copying, so later edits to the caller's list change this
     * order's receiver entries.
     */
    public void setReceverInfoList(List<ReceverInfoListBean> receverInfoList) {
        this.receverInfoList = receverInfoList;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setDistributionType(String distributionType) {
        this.distributionType = distributionType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSaleInfo() {
        return saleInfo;
    }

    public void setSaleInfo(String saleInfo) {
        this.saleInfo = saleInfo;
    }

    public String getBoardingAddress() {
        return boardingAddress;
    }

    public void setBoardingAddress(String boardingAddress) {
        this.boardingAddress = boardingAddress;
    }

    public String getEtUserTime() {
        return etUserTime;
    }

    public void setEtUserTime(String etUserTime) {
        this.etUserTime = etUserTime;
    }

    public void setIdCards(String idCards) {
        this.idCards = idCards;
    }
    /**
     * One receiver entry; ordersInvoicesInfo is null unless setOrdersInvoicesInfo is called, so
     * readers must check it before reading invoice details.
     */
    public static class ReceverInfoListBean implements Serializable{
        private String sellerId;
        private String memberWords;

        private OrdersInvoicesInfoBean ordersInvoicesInfo;
        private String receiverName;
        private String receiverPhone;

        public String getSellerId() {
            return sellerId;
        }

        public String getMemberWords() {
            return memberWords;
        }

        public OrdersInvoicesInfoBean getOrdersInvoicesInfo() {
            return ordersInvoicesInfo;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }


        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public void setMemberWords(String memberWords) {
            this.memberWords = memberWords;
        }

        public void setOrdersInvoicesInfo(OrdersInvoicesInfoBean ordersInvoicesInfo) {
            this.ordersInvoicesInfo = ordersInvoicesInfo;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }

        /**
         * Invoice details for one receiver entry, all as strings. They include the title and title
         * type, invoice type and selected type, number, detail, bank name and account, address and
         * addressID, phone and emailText. Also included are the send name, address and phone, plus
         * invoiceFrom, valid and label_flag. No field is required or checked, so a value left
         * unset reads as null.
         */
        public static class OrdersInvoicesInfoBean implements Serializable{
            private String invoiceTitle;
            private String phone;
            /**
             * label_flag keeps its underscore, so its accessors are getLabel_flag and
             * setLabel_flag, and a name-based mapper uses label_flag as the key.
             */
            private String label_flag;
            private String bankName;
            private String address;
            private String addressID;
            private String bankAccount;
            private String invoiceId;
            private String emailText;
            private String sendName;
            private String invoiceTitleType;
            private String sendAddress;
            private String invoiceFrom;
            /**
             * valid is a String here as well, so callers compare it as text.
             */
            private String valid;
            private String invoiceNumber;
            private String sendPhone;
            /**
             * invoiceType and selectedInvoiceType are two independent fields, and setting one does
             * not change the other.
             */
            private String invoiceType;
            private String selectedInvoiceType;
            private String invoiceDetail;

            public String getSelectedInvoiceType() {
                return selectedInvoiceType;
            }

            public String getInvoiceDetail() {
                return invoiceDetail;
            }

            public void setSelectedInvoiceType(String selectedInvoiceType) {
                this.selectedInvoiceType = selectedInvoiceType;
            }

            public void setInvoiceDetail(String invoiceDetail) {
                this.invoiceDetail = invoiceDetail;
            }

            public String getInvoiceNumber() {
                return invoiceNumber;
            }

            public void setInvoiceNumber(String invoiceNumber) {
                this.invoiceNumber = invoiceNumber;
            }

            public void setInvoiceTitle(String invoiceTitle) {
                this.invoiceTitle = invoiceTitle;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setLabel_flag(String label_flag) {
                this.label_flag = label_flag;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAddressID(String addressID) {
                this.addressID = addressID;
            }

            public void setBankAccount(String bankAccount) {
                this.bankAccount = bankAccount;
            }

            public void setInvoiceId(String invoiceId) {
                this.invoiceId = invoiceId;
            }

            public void setEmailText(String emailText) {
                this.emailText = emailText;
            }

            public void setSendName(String sendName) {
                this.sendName = sendName;
            }

            public void setInvoiceTitleType(String invoiceTitleType) {
                this.invoiceTitleType = invoiceTitleType;
            }

            public void setSendAddress(String sendAddress) {
                this.sendAddress = sendAddress;
            }

            public void setInvoiceFrom(String invoiceFrom) {
                this.invoiceFrom = invoiceFrom;
            }

            public void setValid(String valid) {
                this.valid = valid;
            }

            public void setSendPhone(String sendPhone) {
                this.sendPhone = sendPhone;
            }

            public void setInvoiceType(String invoiceType) {
                this.invoiceType = invoiceType;
            }

            public String getInvoiceTitle() {
                return invoiceTitle;
            }

            public String getPhone() {
                return phone;
            }

            public String getLabel_flag() {
                return label_flag;
            }

            public String getBankName() {
                return bankName;
            }

            public String getAddress() {
                return address;
            }

            public String getAddressID() {
                return addressID;
            }

            public String getBankAccount() {
                return bankAccount;
            }

            public String getInvoiceId() {
                return invoiceId;
            }

            public String getEmailText() {
                return emailText;
            }

            public String getSendName() {
                return sendName;
            }

            public String getInvoiceTitleType() {
                return invoiceTitleType;
            }

            public String getSendAddress() {
                return sendAddress;
            }

            public String getInvoiceFrom() {
                return invoiceFrom;
            }

            public String getValid() {
                return valid;
            }

            public String getSendPhone() {
                return sendPhone;
            }

            public String getInvoiceType() {
                return invoiceType;
            }
        }

    }

    /**
     * Accessor for the idCards field written by setIdCards; it sits after the nested types but
     * belongs to the outer class.
     */
    public String getIdCards() {
        return idCards;
    }
}
