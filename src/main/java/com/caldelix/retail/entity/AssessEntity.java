/*
 * Holds an order record as plain mutable fields: order, payment, delivery and receiver details as
 * Strings, plus a list of nested OrderProductsBean items, each with its own text, grade and flag.
 * Each accessor reads or writes exactly one field, with no validation, conversion or copying, so
 * values come back exactly as stored. Unset Strings and the unset list read as null. Both classes
 * implement Serializable, so an instance and its product list can be serialized together as one
 * object graph.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Every field except orderProducts is a String. Amounts and times are kept as text, so any
 * arithmetic or date comparison needs the caller to parse them first, and a malformed value only
 * fails at that point.
 */
public class AssessEntity implements Serializable {

    private String commentStatus;
    /**
     * createTime, payTime, deliverTime and finishTime are unparsed Strings. Sorting them as text
     * matches time order only if every value uses the same fixed-width format; for example, '9:00'
     * sorts after '10:00'.
     */
    private String createTime;
    private String deliverMoney;
    private String deliverTime;
    private String deliverWay;
    private String finishTime;
    private String memberId;
    private String memberWords;
    private String orderMoney;
    /**
     * orderState and paymentStatus are free text. This class defines no allowed values, so
     * comparisons must match whatever text was stored.
     */
    private String orderState;
    private String ordersSn;
    private String payMoney;
    private String payTime;
    private String paymentStatus;
    private String paymentType;
    private String preferentialMoney;
    private String productMoney;
    private String receiverAddress;
    private String receiverName;
    private String receiverPhone;
    private String sellerName;
    /**
     * The list reference is stored and returned as is, so changes a caller makes to the returned
     * list are visible through this entity. It is null until setOrderProducts is called, so check
     * for null before iterating.
     */
    private List<OrderProductsBean> orderProducts;

    public String getCommentStatus() {
        return commentStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeliverMoney() {
        return deliverMoney;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public String getDeliverWay() {
        return deliverWay;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberWords() {
        return memberWords;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getOrdersSn() {
        return ordersSn;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPreferentialMoney() {
        return preferentialMoney;
    }

    public String getProductMoney() {
        return productMoney;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeliverMoney(String deliverMoney) {
        this.deliverMoney = deliverMoney;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public void setDeliverWay(String deliverWay) {
        this.deliverWay = deliverWay;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberWords(String memberWords) {
        this.memberWords = memberWords;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrdersSn(String ordersSn) {
        this.ordersSn = ordersSn;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPreferentialMoney(String preferentialMoney) {
        this.preferentialMoney = preferentialMoney;
    }

    public void setProductMoney(String productMoney) {
        this.productMoney = productMoney;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }


    public List<OrderProductsBean> getOrderProducts() {
        return orderProducts;
    }

    /**
     * Passing null clears the list, and passing a list ties this entity to that same list object.
     */
    public void setOrderProducts(List<OrderProductsBean> orderProducts) {
        this.orderProducts = orderProducts;
    }

    /**
     * Static nested, so it can be built without an enclosing AssessEntity. It must stay
     * Serializable, or serializing an AssessEntity whose list holds one of these throws
     * NotSerializableException.
     */
    public static class OrderProductsBean implements Serializable {

        private String content;
        /**
         * grade is a primitive float, so an item whose grade was never set reads 0.0 rather than
         * null, and an unset grade cannot be told apart from a real zero.
         */
        private float grade;
        /**
         * Primitive boolean, defaulting to false. Its accessors are isEdtor and setEdtor, which
         * under JavaBeans naming expose it as the property edtor.
         */
        private boolean isEdtor;
        private String productGoodsId;
        private String productId;
        private String productImageUrl;
        private String productMoney;
        private String productName;
        private String productNumber;
        private String productSpecInfo;
        private String productUrl;
        /**
         * Separate from productImageUrl. The two fields have their own accessors,
         * getGetProductImageUrl and setGetProductImageUrl, and setting one never changes the
         * other.
         */
        private String getProductImageUrl;

        public String getContent() {
            return content;
        }

        public String getGetProductImageUrl() {
            return getProductImageUrl;
        }

        public float getGrade() {
            return grade;
        }

        public String getProductGoodsId() {
            return productGoodsId;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductImageUrl() {
            return productImageUrl;
        }

        public String getProductMoney() {
            return productMoney;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductNumber() {
            return productNumber;
        }

        public String getProductSpecInfo() {
            return productSpecInfo;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public boolean isEdtor() {
            return isEdtor;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Assigns without this., which works because the parameter name edtor differs from the
         * field name isEdtor.
         */
        public void setEdtor(boolean edtor) {
            isEdtor = edtor;
        }

        public void setGetProductImageUrl(String getProductImageUrl) {
            this.getProductImageUrl = getProductImageUrl;
        }

        public void setGrade(float grade) {
            this.grade = grade;
        }

        public void setProductGoodsId(String productGoodsId) {
            this.productGoodsId = productGoodsId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductImageUrl(String productImageUrl) {
            this.productImageUrl = productImageUrl;
        }

        public void setProductMoney(String productMoney) {
            this.productMoney = productMoney;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductNumber(String productNumber) {
            this.productNumber = productNumber;
        }

        public void setProductSpecInfo(String productSpecInfo) {
            this.productSpecInfo = productSpecInfo;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }


        /**
         * Lists all twelve fields in a fixed order. String concatenation prints unset fields as
         * null, so a fresh item renders productName='null', grade=0.0 and isEdtor=false.
         */
        @Override
        public String toString() {
            return "OrderProductsBean{" +
                    "productUrl='" + productUrl + '\'' +
                    ", productId='" + productId + '\'' +
                    ", productName='" + productName + '\'' +
                    ", productNumber='" + productNumber + '\'' +
                    ", productMoney='" + productMoney + '\'' +
                    ", productSpecInfo='" + productSpecInfo + '\'' +
                    ", content='" + content + '\'' +
                    ", productGoodsId='" + productGoodsId + '\'' +
                    ", getProductImageUrl='" + getProductImageUrl + '\'' +
                    ", productImageUrl='" + productImageUrl + '\'' +
                    ", grade=" + grade +
                    ", isEdtor=" + isEdtor +
                    '}';
        }
    }


}
