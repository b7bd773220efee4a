/*
 * Holds the detail record for one ticket product as plain mutable fields, each with a getter and a
 * setter. Two nested record types, one for comment entries and one for purchasable goods entries,
 * sit inside the outer object as lists. Nothing validates or derives a value: every setter stores
 * its argument as given, and every getter returns the stored value or reference. The toString
 * renders all thirty outer fields for logging.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives one from the class
 * structure, and adding, removing or retyping a field changes it so that copies serialized earlier
 * no longer read back. Serializing also needs the List objects placed in the fields to be
 * serializable themselves.
 */
public class TicketDetailBean implements Serializable{

    private String bookBeforeInfo;
    private String collected;
    /**
     * commentsNumber is a separate count that nothing here keeps in step with commentList.size().
     * For example, a bean can hold 3 comment entries and still report 120.
     */
    private List<CommentListBean> commentList;
    private int commentsNumber;
    private String description;
    private String etAddressInfo;
    private String etCityName;
    private String etEnterAddress;
    private String etEnterWay;
    private String etTicketAddress;
    private String etTicketTime;
    private String feeNotInclude;
    private String feedescription;
    private String flash;
    private String freePolicy;
    /**
     * grade and mobilePrice are primitives, so an unset value reads 0.0 and can't be told apart
     * from a real zero. The same holds for commentsNumber and state, which read 0 when unset.
     */
    private double grade;
    private String id;
    /**
     * imagePaths, littleImageList and middleImageList are independent lists next to the single
     * masterImg string. No code links them or keeps them the same length.
     */
    private List<String> imagePaths;
    private String importNotice;
    private List<String> littleImageList;
    private String masterImg;
    private List<String> middleImageList;
    /**
     * Kept as a double here, while each ProductGoodsListBean keeps its own price as a String.
     * Comparing or adding the two needs a parse on the goods side.
     */
    private double mobilePrice;
    private String name1;
    private String name2;
    private String opreateTime;
    private List<ProductGoodsListBean> productGoodsList;
    /**
     * productGoodsName and refundInfo also exist on every ProductGoodsListBean. These outer values
     * are set on their own and are not taken from the list.
     */
    private String productGoodsName;
    private String refundInfo;
    private int state;

    public String getBookBeforeInfo() {
        return bookBeforeInfo;
    }


    public String getCollected() {
        return collected;
    }


    /**
     * Returns the stored list reference itself, so a caller that changes the list changes this
     * bean. The result is null until setCommentList runs, and the other list getters behave the
     * same way.
     */
    public List<CommentListBean> getCommentList() {
        return commentList;
    }


    public int getCommentsNumber() {
        return commentsNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getEtAddressInfo() {
        return etAddressInfo;
    }

    public String getEtCityName() {
        return etCityName;
    }

    public String getEtEnterAddress() {
        return etEnterAddress;
    }

    public String getEtEnterWay() {
        return etEnterWay;
    }

    public String getEtTicketAddress() {
        return etTicketAddress;
    }

    public String getEtTicketTime() {
        return etTicketTime;
    }

    public String getFeeNotInclude() {
        return feeNotInclude;
    }

    public String getFeedescription() {
        return feedescription;
    }

    public String getFlash() {
        return flash;
    }

    public String getFreePolicy() {
        return freePolicy;
    }

    public double getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    public String getImportNotice() {
        return importNotice;
    }

    public List<String> getLittleImageList() {
        return littleImageList;
    }

    public String getMasterImg() {
        return masterImg;
    }

    public List<String> getMiddleImageList() {
        return middleImageList;
    }

    public double getMobilePrice() {
        return mobilePrice;
    }

    public String getName1() {
        return name1;
    }

    public String getName2() {
        return name2;
    }

    public String getOpreateTime() {
        return opreateTime;
    }

    public List<ProductGoodsListBean> getProductGoodsList() {
        return productGoodsList;
    }

    public String getProductGoodsName() {
        return productGoodsName;
    }

    public String getRefundInfo() {
        return refundInfo;
    }

    public int getState() {
        return state;
    }


    public void setBookBeforeInfo(String bookBeforeInfo) {
        this.bookBeforeInfo = bookBeforeInfo;
    }


    public void setCollected(String collected) {
        this.collected = collected;
    }


    /**
     * Keeps the caller's list reference without copying it, so the caller's later changes show
     * through. A null argument is accepted and simply stored.
     */
    public void setCommentList(List<CommentListBean> commentList) {
        this.commentList = commentList;
    }


    public void setCommentsNumber(int commentsNumber) {
        this.commentsNumber = commentsNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEtAddressInfo(String etAddressInfo) {
        this.etAddressInfo = etAddressInfo;
    }

    public void setEtCityName(String etCityName) {
        this.etCityName = etCityName;
    }

    public void setEtEnterAddress(String etEnterAddress) {
        this.etEnterAddress = etEnterAddress;
    }

    public void setEtEnterWay(String etEnterWay) {
        this.etEnterWay = etEnterWay;
    }

    public void setEtTicketAddress(String etTicketAddress) {
        this.etTicketAddress = etTicketAddress;
    }

    public void setEtTicketTime(String etTicketTime) {
        this.etTicketTime = etTicketTime;
    }

    public void setFeeNotInclude(String feeNotInclude) {
        this.feeNotInclude = feeNotInclude;
    }

    public void setFeedescription(String feedescription) {
        this.feedescription = feedescription;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    public void setFreePolicy(String freePolicy) {
        this.freePolicy = freePolicy;
    }

    public void setGrade(double grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    public void setImportNotice(String importNotice) {
        this.importNotice = importNotice;
    }

    public void setLittleImageList(List<String> littleImageList) {
        this.littleImageList = littleImageList;
    }

    public void setMasterImg(String masterImg) {
        this.masterImg = masterImg;
    }

    public void setMiddleImageList(List<String> middleImageList) {
        this.middleImageList = middleImageList;
    }

    public void setMobilePrice(double mobilePrice) {
        this.mobilePrice = mobilePrice;
    }

    public void setName1(String name1) {
        this.name1 = name1;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public void setOpreateTime(String opreateTime) {
        this.opreateTime = opreateTime;
    }

    public void setProductGoodsList(List<ProductGoodsListBean> productGoodsList) {
        this.productGoodsList = productGoodsList;
    }

    public void setProductGoodsName(String productGoodsName) {
        this.productGoodsName = productGoodsName;
    }

    public void setRefundInfo(String refundInfo) {
        this.refundInfo = refundInfo;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Strings are wrapped in single quotes, so a null string prints as 'null'; numbers and lists
     * are not quoted. Lists render through List.toString, which calls each element's toString.
     * Neither nested bean overrides it, so comment and goods entries appear as class name and hash
     * code, not field values.
     */
    @Override
    public String toString() {
        return "TicketDetailBean{" +
                "freePolicy='" + freePolicy + '\'' +
                ", description='" + description + '\'' +
                ", collected='" + collected + '\'' +
                ", opreateTime='" + opreateTime + '\'' +
                ", etAddressInfo='" + etAddressInfo + '\'' +
                ", commentsNumber=" + commentsNumber +
                ", grade=" + grade +
                ", masterImg='" + masterImg + '\'' +
                ", id='" + id + '\'' +
                ", state=" + state +
                ", name2='" + name2 + '\'' +
                ", etCityName='" + etCityName + '\'' +
                ", name1='" + name1 + '\'' +
                ", commentList=" + commentList +
                ", middleImageList=" + middleImageList +
                ", littleImageList=" + littleImageList +
                ", productGoodsList=" + productGoodsList +
                ", imagePaths=" + imagePaths +
                ", importNotice='" + importNotice + '\'' +
                ", productGoodsName='" + productGoodsName + '\'' +
                ", etEnterWay='" + etEnterWay + '\'' +
                ", etEnterAddress='" + etEnterAddress + '\'' +
                ", refundInfo='" + refundInfo + '\'' +
                ", mobilePrice=" + mobilePrice +
                ", etTicketTime='" + etTicketTime + '\'' +
                ", feedescription='" + feedescription + '\'' +
                ", bookBeforeInfo='" + bookBeforeInfo + '\'' +
                ", etTicketAddress='" + etTicketAddress + '\'' +
                ", feeNotInclude='" + feeNotInclude + '\'' +
                ", flash='" + flash + '\'' +
                '}';
    }

    /**
     * Static nested type, Serializable so that the outer bean's productGoodsList can be
     * serialized. Its price field mobileprice (lowercase p, getter getMobileprice) is a String,
     * unlike the outer double mobilePrice.
     */
    public static class ProductGoodsListBean implements Serializable{


        private String beforeBookInfo;
        private String mobileprice;
        /**
         * productGoodsId and type are ints that read 0 when never set. No range check is made on
         * either.
         */
        private int productGoodsId;
        private String productGoodsName;
        private String refundInfo;
        private int type;

        public String getBeforeBookInfo() {
            return beforeBookInfo;
        }

        public String getMobileprice() {
            return mobileprice;
        }

        public int getProductGoodsId() {
            return productGoodsId;
        }

        public String getProductGoodsName() {
            return productGoodsName;
        }

        public String getRefundInfo() {
            return refundInfo;
        }

        public int getType() {
            return type;
        }


        public void setBeforeBookInfo(String beforeBookInfo) {
            this.beforeBookInfo = beforeBookInfo;
        }

        public void setMobileprice(String mobileprice) {
            this.mobileprice = mobileprice;
        }

        public void setProductGoodsId(int productGoodsId) {
            this.productGoodsId = productGoodsId;
        }

        public void setProductGoodsName(String productGoodsName) {
            this.productGoodsName = productGoodsName;
        }

        public void setRefundInfo(String refundInfo) {
            this.refundInfo = refundInfo;
        }

        public void setType(int type) {
            this.type = type;
        }

    }

    /**
     * Serializable for the same reason as the goods type. createTime stays an unparsed string, so
     * sorting comments by time is left to the caller to parse.
     */
    public static class CommentListBean implements Serializable{

        private String content;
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
