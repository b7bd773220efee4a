/*
 * Holds one product's detail data as mutable properties on top of whatever HotSearchEntity
 * supplies: sales and stock counts, several price and name values kept as text, seller location,
 * and lists of comments and image paths. Each property is a plain field read and written through a
 * getter and setter pair, with no checks, defaults or derived values, so the object is only as
 * complete as whoever fills it. CommentListBean holds one comment's text, time, logo and user
 * name, and commentList keeps those beans in the order the setter received them.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Because it extends HotSearchEntity, a NewProductDetail can be passed wherever a HotSearchEntity
 * is expected, and inherited fields are not redeclared here.
 */
public class NewProductDetail extends HotSearchEntity {

    /**
     * Counters such as actualSales, buyCount and remainStock are primitives, so an unset value
     * reads as 0 and cannot be told apart from a real zero; grade likewise reads as 0.0.
     */
    private int actualSales;
    private int buyCount;
    private String collected;
    private int commentsNumber;
    private String flash;
    /**
     * Price and stock values such as flashSalePrice, flashSaleStock and malMobilePrice are
     * Strings, so they start as null, and a value like "12.50" must be parsed before it can be
     * compared or added.
     */
    private String flashSalePrice;
    private String flashSaleStock;
    private double grade;
    /**
     * isNorm and isSelf are ints rather than booleans, so getIsNorm and getIsSelf return whatever
     * number was set, not true or false.
     */
    private int isNorm;
    private int isSelf;
    private String malMobilePrice;
    private String masterImg;
    private String name1;
    private String name2;
    private int postType;
    private String productSpecInfo;
    private int remainStock;
    private String sellerAddress;
    private String sellerCity;
    private int sellerId;
    private String sellerName;
    private String sellerProvince;
    private String sellerType;
    private int state;
    /**
     * All four lists start as null and stay null until their setter runs, so readers must check
     * before iterating.
     */
    private List<CommentListBean> commentList;
    private List<String> imagePaths;
    private List<String> littleImageList;
    private List<String> middleImageList;

    public int getActualSales() {
        return actualSales;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public String getCollected() {
        return collected;
    }

    public int getCommentsNumber() {
        return commentsNumber;
    }

    public String getFlash() {
        return flash;
    }

    public String getFlashSalePrice() {
        return flashSalePrice;
    }

    public String getFlashSaleStock() {
        return flashSaleStock;
    }

    public double getGrade() {
        return grade;
    }

    public int getIsNorm() {
        return isNorm;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public String getMalMobilePrice() {
        return malMobilePrice;
    }

    public String getMasterImg() {
        return masterImg;
    }

    public String getName1() {
        return name1;
    }

    public String getName2() {
        return name2;
    }

    public int getPostType() {
        return postType;
    }

    public String getProductSpecInfo() {
        return productSpecInfo;
    }

    public int getRemainStock() {
        return remainStock;
    }

    public String getSellerAddress() {
        return sellerAddress;
    }

    public String getSellerCity() {
        return sellerCity;
    }

    public int getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerProvince() {
        return sellerProvince;
    }

    public String getSellerType() {
        return sellerType;
    }

    public int getState() {
        return state;
    }

    /**
     * Returns the stored list itself, so adding or removing comments through the result changes
     * this object.
     */
    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public List<String> getLittleImageList() {
        return littleImageList;
    }

    public List<String> getMiddleImageList() {
        return middleImageList;
    }

    public void setActualSales(int actualSales) {
        this.actualSales = actualSales;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public void setCommentsNumber(int commentsNumber) {
        this.commentsNumber = commentsNumber;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    public void setFlashSalePrice(String flashSalePrice) {
        this.flashSalePrice = flashSalePrice;
    }

    public void setFlashSaleStock(String flashSaleStock) {
        this.flashSaleStock = flashSaleStock;
    }

    public void setGrade(double grade) {
        this.grade = grade;
    }

    public void setIsNorm(int isNorm) {
        this.isNorm = isNorm;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public void setMalMobilePrice(String malMobilePrice) {
        this.malMobilePrice = malMobilePrice;
    }

    public void setMasterImg(String masterImg) {
        this.masterImg = masterImg;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public void setProductSpecInfo(String productSpecInfo) {
        this.productSpecInfo = productSpecInfo;
    }

    public void setRemainStock(int remainStock) {
        this.remainStock = remainStock;
    }

    public void setSellerAddress(String sellerAddress) {
        this.sellerAddress = sellerAddress;
    }

    public void setSellerCity(String sellerCity) {
        this.sellerCity = sellerCity;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public void setSellerProvince(String sellerProvince) {
        this.sellerProvince = sellerProvince;
    }

    public void setSellerType(String sellerType) {
        this.sellerType = sellerType;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void setLittleImageList(List<String> littleImageList) {
        this.littleImageList = littleImageList;
    }

    public void setMiddleImageList(List<String> middleImageList) {
        this.middleImageList = middleImageList;
    }

    /**
     * Being a static nested class, a bean can be created without a NewProductDetail instance, and
     * it implements Serializable on its own.
     */
    public static class CommentListBean implements Serializable {

        private String content;
        /**
         * createTime is text, so sorting comments by time needs parsing unless every value uses
         * the same fixed-width format.
         */
        private String createTime;
        private String logoUrl;
        private String userName;

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
