/*
 * Holds a shopping cart grouped by seller. The outer object keeps a list of seller groups, and
 * each group keeps its seller id, its seller name and a list of cart lines. Each cart line carries
 * a quantity, three parallel sets of amounts and two nested snapshots of the item's goods and
 * product prices. Every type is a plain field holder with getters and setters and no logic, so
 * values come back exactly as they were set. Unset numeric fields read as 0 and unset references
 * read as null.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level wrapper whose only state is the seller-group list, which stays null until
 * setCartListVOs is called, so readers must check for null before iterating.
 */
public class CarGoodsInfoEntitys implements Serializable {
    private List<CartListVOsBean> cartListVOs;

    /**
     * Returns the stored reference itself, so a caller that mutates the returned list changes this
     * object's state.
     */
    public List<CartListVOsBean> getCartListVOs() {
        return cartListVOs;
    }

    /**
     * Stores the caller's list reference without copying, so adding or removing entries on that
     * list afterwards changes what getCartListVOs returns.
     */
    public void setCartListVOs(List<CartListVOsBean> cartListVOs) {
        this.cartListVOs = cartListVOs;
    }

    /**
     * One seller's group in the cart; sellerId defaults to 0 and sellerName to null until set, and
     * the group's cart lines live in the cartList field declared after the nested line type.
     */
    public static class CartListVOsBean {

        private int sellerId;
        private String sellerName;

        public int getSellerId() {
            return sellerId;
        }

        public String getSellerName() {
            return sellerName;
        }

        /**
         * One line of a seller's cart: cartId and memberId identify the line and its owner, and
         * count is the quantity. The line names the goods variant and the product by id and also
         * holds separate copies of them in productGoods and product, which this class does not
         * keep in step with the ids.
         */
        public static class CartListBean {
            private int cartId;
            private int memberId;
            private int count;
            /**
             * valid is kept as a String, so any check on it is a text comparison made by the
             * caller, not a boolean test.
             */
            private String valid;
            private int productGoodsId;
            private int productId;
            private String specId;
            private String specInfo;
            /**
             * currDiscounted is an int while its indexCurr and vCurr counterparts are doubles, so
             * a fractional value must be cast before setCurrDiscounted and is truncated toward
             * zero, e.g. (int) 12.9 gives 12.
             */
            private int currDiscounted;
            /**
             * The amounts come in three parallel sets (curr, indexCurr, vCurr), each with an
             * amount, a discounted amount and a discount; they are independent fields, so setting
             * one set never updates another.
             */
            private double currAmount;
            /**
             * Amounts are binary doubles, so totals summed from them can carry rounding error,
             * e.g. 0.1 + 0.2 evaluates to 0.30000000000000004; round before display or equality
             * checks.
             */
            private double currDiscountedAmount;
            private double indexCurrDiscounted;
            private double indexCurrAmount;
            private double indexCurrDiscountedAmount;
            /**
             * Nested snapshots of the goods variant and the product; both are null unless set, so
             * code that calls through getProductGoods() or getProduct() needs a null check first.
             */
            private ProductGoodsBean productGoods;
            private ProductBean product;
            private double vCurrAmount;
            private double vCurrDiscountedAmount;
            private double vCurrDiscounted;
            private int postType;

            public int getCartId() {
                return cartId;
            }

            public int getMemberId() {
                return memberId;
            }

            public int getCount() {
                return count;
            }

            public String getValid() {
                return valid;
            }

            public int getProductGoodsId() {
                return productGoodsId;
            }

            public int getProductId() {
                return productId;
            }

            public String getSpecId() {
                return specId;
            }

            public String getSpecInfo() {
                return specInfo;
            }

            public int getCurrDiscounted() {
                return currDiscounted;
            }

            public double getCurrAmount() {
                return currAmount;
            }

            public double getCurrDiscountedAmount() {
                return currDiscountedAmount;
            }

            public double getIndexCurrDiscounted() {
                return indexCurrDiscounted;
            }

            public double getIndexCurrAmount() {
                return indexCurrAmount;
            }

            public double getIndexCurrDiscountedAmount() {
                return indexCurrDiscountedAmount;
            }

            public ProductGoodsBean getProductGoods() {
                return productGoods;
            }

            public ProductBean getProduct() {
                return product;
            }

            public double getVCurrAmount() {
                return vCurrAmount;
            }

            public double getVCurrDiscountedAmount() {
                return vCurrDiscountedAmount;
            }

            public double getVCurrDiscounted() {
                return vCurrDiscounted;
            }

            public int getPostType() {
                return postType;
            }

            public void setCartId(int cartId) {
                this.cartId = cartId;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            /**
             * No range check is made, so a count of zero or a negative count is stored as given.
             */
            public void setCount(int count) {
                this.count = count;
            }

            public void setValid(String valid) {
                this.valid = valid;
            }

            public void setProductGoodsId(int productGoodsId) {
                this.productGoodsId = productGoodsId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public void setSpecId(String specId) {
                this.specId = specId;
            }

            public void setSpecInfo(String specInfo) {
                this.specInfo = specInfo;
            }

            public void setCurrDiscounted(int currDiscounted) {
                this.currDiscounted = currDiscounted;
            }

            public void setCurrAmount(double currAmount) {
                this.currAmount = currAmount;
            }

            public void setCurrDiscountedAmount(double currDiscountedAmount) {
                this.currDiscountedAmount = currDiscountedAmount;
            }

            public void setIndexCurrDiscounted(double indexCurrDiscounted) {
                this.indexCurrDiscounted = indexCurrDiscounted;
            }

            public void setIndexCurrAmount(double indexCurrAmount) {
                this.indexCurrAmount = indexCurrAmount;
            }

            public void setIndexCurrDiscountedAmount(double indexCurrDiscountedAmount) {
                this.indexCurrDiscountedAmount = indexCurrDiscountedAmount;
            }

            /**
             * Keeps the passed object itself, so later changes to that object show through this
             * line.
             */
            public void setProductGoods(ProductGoodsBean productGoods) {
                this.productGoods = productGoods;
            }

            public void setProduct(ProductBean product) {
                this.product = product;
            }

            public void setVCurrAmount(double vCurrAmount) {
                this.vCurrAmount = vCurrAmount;
            }

            public void setVCurrDiscountedAmount(double vCurrDiscountedAmount) {
                this.vCurrDiscountedAmount = vCurrDiscountedAmount;
            }

            public void setVCurrDiscounted(double vCurrDiscounted) {
                this.vCurrDiscounted = vCurrDiscounted;
            }

            public void setPostType(int postType) {
                this.postType = postType;
            }

            /**
             * Price snapshot for one goods variant: normName, its own productGoodsId and four
             * prices (mallPcPrice, indexPrice, vPrice, mallMobilePrice). This productGoodsId is a
             * separate field from CartListBean.productGoodsId, and nothing here ties the two
             * together.
             */
            public static class ProductGoodsBean {
                private String normName;
                private int productGoodsId;
                private double mallPcPrice;
                private double indexPrice;
                private double vPrice;
                private double mallMobilePrice;


                public String getNormName() {
                    return normName;
                }

                public int getProductGoodsId() {
                    return productGoodsId;
                }

                public double getMallPcPrice() {
                    return mallPcPrice;
                }

                public double getIndexPrice() {
                    return indexPrice;
                }

                public double getVPrice() {
                    return vPrice;
                }

                public double getMallMobilePrice() {
                    return mallMobilePrice;
                }

                public void setNormName(String normName) {
                    this.normName = normName;
                }

                public void setProductGoodsId(int productGoodsId) {
                    this.productGoodsId = productGoodsId;
                }

                public void setMallPcPrice(double mallPcPrice) {
                    this.mallPcPrice = mallPcPrice;
                }

                public void setIndexPrice(double indexPrice) {
                    this.indexPrice = indexPrice;
                }

                public void setVPrice(double vPrice) {
                    this.vPrice = vPrice;
                }

                public void setMallMobilePrice(double mallMobilePrice) {
                    this.mallMobilePrice = mallMobilePrice;
                }
            }

            /**
             * Product-level snapshot with stock, masterImg, name, id and the same four price kinds
             * as ProductGoodsBean. The mobile price property is spelled malMobilePrice here and
             * mallMobilePrice there, so code that maps by property name treats them as different
             * keys.
             */
            public static class ProductBean {
                /**
                 * productStock has no lower bound enforced, and comparing it with a line's count
                 * is left to callers.
                 */
                private int productStock;
                private String masterImg;
                private String productName;
                private double vPrice;
                private double indexPrice;
                private double mallPcPrice;
                private double malMobilePrice;
                private int productId;


                public int getProductStock() {
                    return productStock;
                }

                public String getMasterImg() {
                    return masterImg;
                }

                public String getProductName() {
                    return productName;
                }

                public double getVPrice() {
                    return vPrice;
                }

                public double getIndexPrice() {
                    return indexPrice;
                }

                public double getMallPcPrice() {
                    return mallPcPrice;
                }

                public double getMalMobilePrice() {
                    return malMobilePrice;
                }

                public int getProductId() {
                    return productId;
                }

                public void setProductStock(int productStock) {
                    this.productStock = productStock;
                }

                public void setMasterImg(String masterImg) {
                    this.masterImg = masterImg;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public void setVPrice(double vPrice) {
                    this.vPrice = vPrice;
                }

                public void setIndexPrice(double indexPrice) {
                    this.indexPrice = indexPrice;
                }

                public void setMallPcPrice(double mallPcPrice) {
                    this.mallPcPrice = mallPcPrice;
                }

                public void setMalMobilePrice(double malMobilePrice) {
                    this.malMobilePrice = malMobilePrice;
                }

                public void setProductId(int productId) {
                    this.productId = productId;
                }
            }
        }

        /**
         * The seller's cart lines; although declared after the nested types, this is an ordinary
         * field of CartListVOsBean and is null until setCartList is called.
         */
        private List<CartListBean> cartList;

        public List<CartListBean> getCartList() {
            return cartList;
        }

        /**
         * Keeps the given list reference without copying it.
         */
        public void setCartList(List<CartListBean> cartList) {
            this.cartList = cartList;
        }

        public void setSellerId(int sellerId) {
            this.sellerId = sellerId;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }
    }
}
