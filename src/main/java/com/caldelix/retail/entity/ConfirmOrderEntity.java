/*
 * Holds a nested set of values with no logic of its own. At the top are several String fields, an
 * int invoiceStatus and a msg, plus a list of AddressListBean entries and a list of
 * SellerProductListBean groups. Each group carries one SellerBean and a list of ProductListBean
 * items. Callers fill the tree through the setters and read it back through the getters. Nothing
 * is validated, converted or derived, so totalAmount and subTotal are kept as set and never
 * recomputed from the other fields. Every class in the tree implements Serializable, so the whole
 * tree serializes together if the List objects put into it are serializable too.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so Java derives one from each
 * class's shape. Adding, removing or retyping a field changes that value and makes instances
 * serialized before the change unreadable afterwards.
 */
public class ConfirmOrderEntity implements Serializable {
    /**
     * actSave, couponSave, currDiscountedAmount, logisticsFee, productAmount and totalAmount are
     * Strings, so callers must parse them before any arithmetic. A field that is never set stays
     * null, not empty or zero.
     */
    private String actSave;
    private String couponSave;
    private String currDiscountedAmount;
    /**
     * invoiceStatus is an int, so an unset value reads as 0 and looks the same as an explicit 0,
     * unlike the String fields, which stay null.
     */
    private int invoiceStatus;
    private String logisticsFee;
    /**
     * msg is public, so code may read or write it directly as well as through getMsg and setMsg;
     * both routes reach the same field.
     */
    public String msg;
    private String productAmount;
    /**
     * totalAmount is held on its own: nothing here ties it to productAmount, logisticsFee, actSave
     * or couponSave, so setting any one of them leaves the others as they were.
     */
    private String totalAmount;

    /**
     * Stays null until setAddressList runs. getAddressList returns this same reference, so edits
     * made through the returned list show up in this object.
     */
    private List<AddressListBean> addressList;

    private List<SellerProductListBean> sellerProductList;

    public String getActSave() {
        return actSave;
    }

    public String getCouponSave() {
        return couponSave;
    }

    public String getCurrDiscountedAmount() {
        return currDiscountedAmount;
    }

    public int getInvoiceStatus() {
        return invoiceStatus;
    }

    public String getLogisticsFee() {
        return logisticsFee;
    }

    public String getMsg() {
        return msg;
    }

    public String getProductAmount() {
        return productAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public List<AddressListBean> getAddressList() {
        return addressList;
    }

    public List<SellerProductListBean> getSellerProductList() {
        return sellerProductList;
    }

    public void setActSave(String actSave) {
        this.actSave = actSave;
    }

    public void setCouponSave(String couponSave) {
        this.couponSave = couponSave;
    }

    public void setCurrDiscountedAmount(String currDiscountedAmount) {
        this.currDiscountedAmount = currDiscountedAmount;
    }

    public void setInvoiceStatus(int invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public void setLogisticsFee(String logisticsFee) {
        this.logisticsFee = logisticsFee;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setAddressList(List<AddressListBean> addressList) {
        this.addressList = addressList;
    }

    public void setSellerProductList(List<SellerProductListBean> sellerProductList) {
        this.sellerProductList = sellerProductList;
    }

    /**
     * Values for one address entry. state is a String, so any check on it compares text.
     */
    public static class AddressListBean implements Serializable{
        private String address;
        private String addressId;
        private String memberName;
        private String mobile;
        private String state;

        public String getAddress() {
            return address;
        }

        public String getAddressId() {
            return addressId;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getState() {
            return state;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

    /**
     * Groups one seller's values. subTotal and productCount are stored strings, not computed from
     * productList, so a caller that changes the list must also set them if they are to agree with
     * it.
     */
    public static class SellerProductListBean implements Serializable{
        /**
         * Defaults to 0 when never set, as do the other int fields in the nested classes.
         */
        private int isSupOpenInvoice;
        private String memberWords;
        private String productCount;
        private String receiverName;
        private String receiverPhone;

        /**
         * Null until setSeller runs, so a call such as getSeller().getSellerName() throws
         * NullPointerException if no seller was set.
         */
        private SellerBean seller;
        private String subTotal;

        private List<ProductListBean> productList;

        public int getIsSupOpenInvoice() {
            return isSupOpenInvoice;
        }

        public String getMemberWords() {
            return memberWords;
        }

        public String getProductCount() {
            return productCount;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public String getReceiverPhone() {
            return receiverPhone;
        }

        public SellerBean getSeller() {
            return seller;
        }

        public String getSubTotal() {
            return subTotal;
        }

        /**
         * Returns the stored list reference, which is null until setProductList runs.
         */
        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setIsSupOpenInvoice(int isSupOpenInvoice) {
            this.isSupOpenInvoice = isSupOpenInvoice;
        }

        public void setMemberWords(String memberWords) {
            this.memberWords = memberWords;
        }

        public void setProductCount(String productCount) {
            this.productCount = productCount;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public void setReceiverPhone(String receiverPhone) {
            this.receiverPhone = receiverPhone;
        }

        public void setSeller(SellerBean seller) {
            this.seller = seller;
        }

        public void setSubTotal(String subTotal) {
            this.subTotal = subTotal;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        public static class SellerBean implements Serializable{
            /**
             * id is an int defaulting to 0, so a SellerBean whose id was never set reads as id 0.
             */
            private int id;
            private String sellerName;

            public int getId() {
                return id;
            }

            public String getSellerName() {
                return sellerName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setSellerName(String sellerName) {
                this.sellerName = sellerName;
            }
        }

        /**
         * One product entry. Its price, stock, id and number values are Strings and postType and
         * isSupInvoice are ints, all stored exactly as set.
         */
        public static class ProductListBean implements Serializable{
            private String flashSalePrice;
            private String flashSaleStock;
            private int isSupInvoice;
            private int postType;
            private String productId;
            private String productImageUrl;
            /**
             * productMoney and productNumber are both Strings and this class never combines them,
             * so any figure built from the two must parse both first.
             */
            private String productMoney;
            private String productName;
            private String productNumber;
            private String productSpecInfo;

            public String getFlashSalePrice() {
                return flashSalePrice;
            }

            public String getFlashSaleStock() {
                return flashSaleStock;
            }

            public int getIsSupInvoice() {
                return isSupInvoice;
            }

            public int getPostType() {
                return postType;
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

            public void setFlashSalePrice(String flashSalePrice) {
                this.flashSalePrice = flashSalePrice;
            }

            public void setFlashSaleStock(String flashSaleStock) {
                this.flashSaleStock = flashSaleStock;
            }

            public void setIsSupInvoice(int isSupInvoice) {
                this.isSupInvoice = isSupInvoice;
            }

            public void setPostType(int postType) {
                this.postType = postType;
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
        }
    }
}
