/*
 * Models cart data as nested serializable beans. The top-level entity holds a list of
 * CartListVOsBean groups; each group carries a seller id and name, flags and its own list of
 * CartListBean lines; each line embeds a ProductBean and a ProductGoodsBean with prices. All
 * accessors only read or write one field: nothing computes totals, syncs flags between a group and
 * its lines, or checks that ids agree across levels. Lists and nested beans are stored by
 * reference, so changes through a returned object show up in this graph.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

public class CarGoodsInfoEntity implements Serializable {
    /**
     * Null until setCartListVOs is called. The getter returns the stored list itself, so a caller
     * adding or removing groups changes this entity directly.
     */
    private List<CartListVOsBean> cartListVOs;

    public List<CartListVOsBean> getCartListVOs() {
        return cartListVOs;
    }

    /**
     * Assigns the given list reference, and passing null clears all groups.
     */
    public void setCartListVOs(List<CartListVOsBean> cartListVOs) {
        this.cartListVOs = cartListVOs;
    }

    /**
     * Static nested and Serializable. Every class reachable from a serialized entity must be
     * Serializable, or writing the graph throws NotSerializableException, so new nested fields
     * need the same treatment.
     */
    public static class CartListVOsBean implements Serializable{

        /**
         * isEdtor and isChoosed are group-level flags that default to false. Setting them here
         * does not touch the same-named flags on the CartListBean lines in cartList.
         */
        private boolean isEdtor;
        private boolean isChoosed;
        /**
         * sellerId is an int, so an unset group reads 0. CartListBean has its own sellerId, and
         * nothing here keeps the two equal.
         */
        private int sellerId;
        private String sellerName;
        private String showMVPrice;
        /**
         * The lines of this group, null until setCartList is called.
         */
        private List<CartListBean> cartList;

        public List<CartListBean> getCartList() {
            return cartList;
        }

        public int getSellerId() {
            return sellerId;
        }

        public String getSellerName() {
            return sellerName;
        }

        public String getShowMVPrice() {
            return showMVPrice;
        }

        public boolean isChoosed() {
            return isChoosed;
        }

        public boolean isEdtor() {
            return isEdtor;
        }

        public void setCartList(List<CartListBean> cartList) {
            this.cartList = cartList;
        }

        public void setChoosed(boolean choosed) {
            isChoosed = choosed;
        }

        public void setEdtor(boolean edtor) {
            isEdtor = edtor;
        }

        public void setSellerId(int sellerId) {
            this.sellerId = sellerId;
        }

        public void setSellerName(String sellerName) {
            this.sellerName = sellerName;
        }


       /**
        * One cart line. Ids and counts are primitive ints and amounts are primitive doubles, so
        * unset values read as 0 or 0.0 rather than null. product and productGoods are nested
        * objects that stay null until set.
        */
       public static class CartListBean implements Serializable{

            /**
             * cartId defaults to 0 when never set, so 0 cannot be told apart from a missing id.
             */
            private int cartId;
            /**
             * count and the amount fields are independent. No method here multiplies count by a
             * price or refreshes currAmount when count changes, so a caller that edits count must
             * update the amounts itself.
             */
            private int count;
            private double currAmount;
            /**
             * currDiscounted is an int while indexCurrDiscounted and vCurrDiscounted are doubles.
             * setCurrDiscounted therefore takes an int, and a caller passing a fractional value
             * must cast it, which drops the fraction; for example, 2.5 becomes 2.
             */
            private int currDiscounted;
            private double currDiscountedAmount;
            /**
             * indexCurrAmount, indexCurrDiscounted and indexCurrDiscountedAmount are stored beside
             * the curr and v amounts and are never derived from them here.
             */
            private double indexCurrAmount;
            private double indexCurrDiscounted;
            private double indexCurrDiscountedAmount;
            private int memberId;
            /**
             * postType is a bare int code, and this class defines no values for it.
             */
            private int postType;
            private ProductBean product;
            private ProductGoodsBean productGoods;
            private int productGoodsId;
            private int productId;
            private int sellerId;
            private String specId;
            private String specInfo;
            /**
             * valid is text, not a boolean, so checks compare strings, and an unset value is null.
             */
            private String valid;
            /**
             * vCurrAmount, vCurrDiscounted and vCurrDiscountedAmount each have two accessor pairs,
             * such as getVCurrAmount/setVCurrAmount and getvCurrAmount/setvCurrAmount. Both pairs
             * read and write the same field, so a value set through one spelling reads back
             * through the other.
             */
            private double vCurrAmount;
            private double vCurrDiscounted;
            private double vCurrDiscountedAmount;
            /**
             * The four line-level flags, isEdtor, isChoosed, isAllEdit and isSelect, are false by
             * default and each is set only by its own setter. None of them affects another or the
             * group's flags.
             */
            private boolean isEdtor;
            private boolean isChoosed;
            private boolean isAllEdit;



            public int getCartId() {
                return cartId;
            }

            public int getCount() {
                return count;
            }

            public double getCurrAmount() {
                return currAmount;
            }

            public int getCurrDiscounted() {
                return currDiscounted;
            }

            public double getCurrDiscountedAmount() {
                return currDiscountedAmount;
            }

            public double getIndexCurrAmount() {
                return indexCurrAmount;
            }

            public double getIndexCurrDiscounted() {
                return indexCurrDiscounted;
            }

            public double getIndexCurrDiscountedAmount() {
                return indexCurrDiscountedAmount;
            }

            public int getMemberId() {
                return memberId;
            }

            public int getPostType() {
                return postType;
            }

            public ProductBean getProduct() {
                return product;
            }

            public ProductGoodsBean getProductGoods() {
                return productGoods;
            }

            public int getProductGoodsId() {
                return productGoodsId;
            }

            public int getProductId() {
                return productId;
            }

            public int getSellerId() {
                return sellerId;
            }

            public String getSpecId() {
                return specId;
            }

            public String getSpecInfo() {
                return specInfo;
            }

            public double getVCurrAmount() {
                return vCurrAmount;
            }

            public double getVCurrDiscounted() {
                return vCurrDiscounted;
            }

            public double getVCurrDiscountedAmount() {
                return vCurrDiscountedAmount;
            }

            public String getValid() {
                return valid;
            }

            public double getvCurrAmount() {
                return vCurrAmount;
            }

            public double getvCurrDiscounted() {
                return vCurrDiscounted;
            }

            public double getvCurrDiscountedAmount() {
                return vCurrDiscountedAmount;
            }

            public boolean isEdtor() {
                return isEdtor;
            }

            public boolean isChoosed() {
                return isChoosed;
            }

            public boolean isSelect() {
                return isSelect;
            }

            /**
             * Declared after its getter, which Java allows anywhere in the class body, so isSelect
             * is an ordinary field like the others.
             */
            private boolean isSelect;

            public void setSelect(boolean select) {
                isSelect = select;
            }


            public void setCartId(int cartId) {
                this.cartId = cartId;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setCurrAmount(double currAmount) {
                this.currAmount = currAmount;
            }

            public void setCurrDiscounted(int currDiscounted) {
                this.currDiscounted = currDiscounted;
            }

            public void setCurrDiscountedAmount(double currDiscountedAmount) {
                this.currDiscountedAmount = currDiscountedAmount;
            }

            public void setIndexCurrAmount(double indexCurrAmount) {
                this.indexCurrAmount = indexCurrAmount;
            }

            public void setIndexCurrDiscounted(double indexCurrDiscounted) {
                this.indexCurrDiscounted = indexCurrDiscounted;
            }

            public void setIndexCurrDiscountedAmount(double indexCurrDiscountedAmount) {
                this.indexCurrDiscountedAmount = indexCurrDiscountedAmount;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public void setPostType(int postType) {
                this.postType = postType;
            }

            /**
             * Stores the reference as passed, so later changes to that ProductBean are visible
             * through getProduct.
             */
            public void setProduct(ProductBean product) {
                this.product = product;
            }

            public void setProductGoods(ProductGoodsBean productGoods) {
                this.productGoods = productGoods;
            }

            public void setProductGoodsId(int productGoodsId) {
                this.productGoodsId = productGoodsId;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public void setSellerId(int sellerId) {
                this.sellerId = sellerId;
            }

            public void setSpecId(String specId) {
                this.specId = specId;
            }

            public void setSpecInfo(String specInfo) {
                this.specInfo = specInfo;
            }

            /**
             * Writes the same field as setvCurrAmount.
             */
            public void setVCurrAmount(double vCurrAmount) {
                this.vCurrAmount = vCurrAmount;
            }

            public void setVCurrDiscounted(double vCurrDiscounted) {
                this.vCurrDiscounted = vCurrDiscounted;
            }

            public void setVCurrDiscountedAmount(double vCurrDiscountedAmount) {
                this.vCurrDiscountedAmount = vCurrDiscountedAmount;
            }

            public void setvCurrAmount(double vCurrAmount) {
                this.vCurrAmount = vCurrAmount;
            }

            public void setvCurrDiscounted(double vCurrDiscounted) {
                this.vCurrDiscounted = vCurrDiscounted;
            }

            public void setvCurrDiscountedAmount(double vCurrDiscountedAmount) {
                this.vCurrDiscountedAmount = vCurrDiscountedAmount;
            }

            public void setEdtor(boolean edtor) {
                isEdtor = edtor;
            }

            public void setChoosed(boolean choosed) {
                isChoosed = choosed;
            }

            public boolean isAllEdit() {
                return isAllEdit;
            }

            public void setAllEdit(boolean allEdit) {
                isAllEdit = allEdit;
            }

            public void setValid(String valid) {
                this.valid = valid;
            }

            /**
             * Product-level data: four double prices, an image, an id, a name and a stock count.
             * malMobilePrice here is spelled differently from mallMobilePrice in ProductGoodsBean,
             * so copying between the two needs each name as written.
             */
            public static class ProductBean implements Serializable{

                private double indexPrice;
                private double malMobilePrice;
                private double mallPcPrice;
                private String masterImg;
                /**
                 * This productId is separate from CartListBean.productId, and nothing keeps them
                 * equal.
                 */
                private int productId;
                private String productName;
                /**
                 * productStock is a plain int, and nothing compares it with the line's count.
                 */
                private int productStock;
                private double vPrice;

                public double getIndexPrice() {
                    return indexPrice;
                }

                public double getMalMobilePrice() {
                    return malMobilePrice;
                }

                public double getMallPcPrice() {
                    return mallPcPrice;
                }

                public String getMasterImg() {
                    return masterImg;
                }

                public int getProductId() {
                    return productId;
                }

                public String getProductName() {
                    return productName;
                }

                public int getProductStock() {
                    return productStock;
                }

                /**
                 * Bean-style getVPrice/setVPrice pair for the vPrice field. Unlike CartListBean,
                 * this class has no lower-case v accessor.
                 */
                public double getVPrice() {
                    return vPrice;
                }

                public void setIndexPrice(double indexPrice) {
                    this.indexPrice = indexPrice;
                }

                public void setMalMobilePrice(double malMobilePrice) {
                    this.malMobilePrice = malMobilePrice;
                }

                public void setMallPcPrice(double mallPcPrice) {
                    this.mallPcPrice = mallPcPrice;
                }

                public void setMasterImg(String masterImg) {
                    this.masterImg = masterImg;
                }

                public void setProductId(int productId) {
                    this.productId = productId;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public void setProductStock(int productStock) {
                    this.productStock = productStock;
                }

                public void setVPrice(double vPrice) {
                    this.vPrice = vPrice;
                }
            }

            /**
             * Holds prices and a normName for one productGoods entry, with productGoodsId as an
             * int. Unset prices read 0.0 and normName reads null.
             */
            public static class ProductGoodsBean implements Serializable{

                private double indexPrice;
                private double mallMobilePrice;
                private double mallPcPrice;
                private String normName;
                /**
                 * Separate from CartListBean.productGoodsId; the two are set independently.
                 */
                private int productGoodsId;
                private double vPrice;

                public double getIndexPrice() {
                    return indexPrice;
                }

                public double getMallMobilePrice() {
                    return mallMobilePrice;
                }

                public double getMallPcPrice() {
                    return mallPcPrice;
                }

                public String getNormName() {
                    return normName;
                }

                public int getProductGoodsId() {
                    return productGoodsId;
                }

                public double getVPrice() {
                    return vPrice;
                }

                public void setIndexPrice(double indexPrice) {
                    this.indexPrice = indexPrice;
                }

                public void setMallMobilePrice(double mallMobilePrice) {
                    this.mallMobilePrice = mallMobilePrice;
                }

                public void setMallPcPrice(double mallPcPrice) {
                    this.mallPcPrice = mallPcPrice;
                }

                public void setNormName(String normName) {
                    this.normName = normName;
                }

                public void setProductGoodsId(int productGoodsId) {
                    this.productGoodsId = productGoodsId;
                }

                public void setVPrice(double vPrice) {
                    this.vPrice = vPrice;
                }
            }
        }

    }

}
