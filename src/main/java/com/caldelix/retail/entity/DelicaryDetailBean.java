/*
 * Holds one detail record as a flat set of fields plus three kinds of nested data: a single
 * ProviderBean, a list of CommentListBean entries and three lists of image Strings. Values go in
 * through the setters and come out through the getters with no checks, conversion or derivation.
 * Counts such as commentsNumber and remainStock are kept as set rather than worked out from the
 * lists. The fields mix Strings, ints and doubles: unset Strings and lists read as null, unset
 * ints as 0 and unset doubles as 0.0. The outer class and both nested classes implement
 * Serializable.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the field layout; changing any field
 * changes it and stops instances serialized earlier from being read.
 */
public class DelicaryDetailBean implements Serializable {
    /**
     * actualSales is an int, so a value that was never set reads as 0, the same as a real zero.
     */
    private int actualSales;
    private String carBand;
    private String carColor;
    private String carType;
    private String collected;
    /**
     * commentsNumber is stored on its own and is not the size of commentList. For example, a
     * record may hold commentsNumber 12 with a commentList of 3 entries, and nothing here brings
     * them into line.
     */
    private int commentsNumber;
    private String costDescription;
    private String coty;
    private String equipment;
    private String etCityName;
    private String etUseTime;
    private String flash;
    /**
     * grade is a double defaulting to 0.0, and the setter enforces no range.
     */
    private double grade;
    /**
     * id and ownerId are Strings while sellerId is an int; keep that split in mind when comparing
     * them or passing them on.
     */
    private String id;
    private int isNorm;
    private int isSelf;
    /**
     * malMobilePrice is a binary double, so decimal prices may not be exact: 0.1 + 0.2 gives
     * 0.30000000000000004. Round or format the value before showing or comparing it.
     */
    private double malMobilePrice;
    private String masterImg;
    private String name1;
    private String name2;
    private String ownerId;
    private String ownerName;
    private String pleteNumber;

    /**
     * Null until setProvider runs; getProvider().getTelephone() throws NullPointerException if no
     * provider was set.
     */
    private ProviderBean provider;
    private String refundInstructions;
    /**
     * refundInstructions and refundRegulations are separate free-text fields, and neither setter
     * derives one from the other.
     */
    private String refundRegulations;
    /**
     * remainStock is an int and the setter accepts any value, including negative ones; an unset
     * value reads as 0.
     */
    private int remainStock;
    private String seatNum;
    private String sellerAddress;
    private String sellerCity;
    private int sellerId;
    private String sellerName;
    private String sellerProvince;
    private String sellerType;
    /**
     * state is a plain int with no constants or checks in this class, so the setter accepts any
     * value and an unset state reads as 0.
     */
    private int state;
    private String structure;
    private String suitcaseNum;
    private String travelMileage;
    private String useRegulations;
    private String useTime;
    private String validityTime;

    /**
     * commentList and the three image lists stay null until their setters run, so callers must
     * check for null before iterating.
     */
    private List<CommentListBean> commentList;
    /**
     * imagePaths keeps its List<String> type through getImagePaths, unlike the little and middle
     * image lists below.
     */
    private List<String> imagePaths;
    private List<String> littleImageList;
    private List<String> middleImageList;

    public int getActualSales() {
        return actualSales;
    }

    public String getCarBand() {
        return carBand;
    }

    public String getCarColor() {
        return carColor;
    }

    public String getCarType() {
        return carType;
    }

    public String getCollected() {
        return collected;
    }

    public int getCommentsNumber() {
        return commentsNumber;
    }

    public String getCostDescription() {
        return costDescription;
    }

    public String getCoty() {
        return coty;
    }

    public String getEquipment() {
        return equipment;
    }

    public String getEtCityName() {
        return etCityName;
    }

    public String getEtUseTime() {
        return etUseTime;
    }

    public String getFlash() {
        return flash;
    }

    public double getGrade() {
        return grade;
    }

    public String getId() {
        return id;
    }

    public int getIsNorm() {
        return isNorm;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public double getMalMobilePrice() {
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

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getPleteNumber() {
        return pleteNumber;
    }

    public ProviderBean getProvider() {
        return provider;
    }

    public String getRefundInstructions() {
        return refundInstructions;
    }

    public String getRefundRegulations() {
        return refundRegulations;
    }

    public int getRemainStock() {
        return remainStock;
    }

    public String getSeatNum() {
        return seatNum;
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

    public String getStructure() {
        return structure;
    }

    public String getSuitcaseNum() {
        return suitcaseNum;
    }

    public String getTravelMileage() {
        return travelMileage;
    }

    public String getUseRegulations() {
        return useRegulations;
    }

    public String getUseTime() {
        return useTime;
    }

    public String getValidityTime() {
        return validityTime;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public List<String> getImagePaths() {
        return imagePaths;
    }

    /**
     * The field is List<String> but this getter returns List<?>, so callers receive elements as
     * Object and must cast to String to use them; the setter still accepts only a List<String>.
     */
    public List<?> getLittleImageList() {
        return littleImageList;
    }

    /**
     * Same wildcard return as getLittleImageList: elements come back as Object even though
     * setMiddleImageList takes only a List<String>.
     */
    public List<?> getMiddleImageList() {
        return middleImageList;
    }

    public void setActualSales(int actualSales) {
        this.actualSales = actualSales;
    }

    public void setCarBand(String carBand) {
        this.carBand = carBand;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public void setCommentsNumber(int commentsNumber) {
        this.commentsNumber = commentsNumber;
    }

    public void setCostDescription(String costDescription) {
        this.costDescription = costDescription;
    }

    public void setCoty(String coty) {
        this.coty = coty;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setEtCityName(String etCityName) {
        this.etCityName = etCityName;
    }

    public void setEtUseTime(String etUseTime) {
        this.etUseTime = etUseTime;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    /**
     * Stores the value as given, including negative numbers or NaN.
     */
    public void setGrade(double grade) {
        this.grade = grade;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsNorm(int isNorm) {
        this.isNorm = isNorm;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public void setMalMobilePrice(double malMobilePrice) {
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

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setPleteNumber(String pleteNumber) {
        this.pleteNumber = pleteNumber;
    }

    public void setProvider(ProviderBean provider) {
        this.provider = provider;
    }

    public void setRefundInstructions(String refundInstructions) {
        this.refundInstructions = refundInstructions;
    }

    public void setRefundRegulations(String refundRegulations) {
        this.refundRegulations = refundRegulations;
    }

    public void setRemainStock(int remainStock) {
        this.remainStock = remainStock;
    }

    public void setSeatNum(String seatNum) {
        this.seatNum = seatNum;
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

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public void setSuitcaseNum(String suitcaseNum) {
        this.suitcaseNum = suitcaseNum;
    }

    public void setTravelMileage(String travelMileage) {
        this.travelMileage = travelMileage;
    }

    public void setUseRegulations(String useRegulations) {
        this.useRegulations = useRegulations;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public void setValidityTime(String validityTime) {
        this.validityTime = validityTime;
    }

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
     * Provider values. sex is an int with no constants here, so an unset sex reads as 0 just like
     * a set 0. telephone and weChat are free text stored without checks.
     */
    public static class ProviderBean implements Serializable {
        private String nationality;
        private String providerName;
        private int sex;
        private String telephone;
        private String weChat;

        public String getNationality() {
            return nationality;
        }

        public String getProviderName() {
            return providerName;
        }

        public int getSex() {
            return sex;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getWeChat() {
            return weChat;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setProviderName(String providerName) {
            this.providerName = providerName;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setWeChat(String weChat) {
            this.weChat = weChat;
        }
    }

    /**
     * One comment entry. createTime is kept as a String, so sorting comments by it compares text,
     * which follows time order only when every value uses one fixed-width format. For example,
     * "9:30" sorts after "10:30" because '9' is greater than '1'.
     */
    public static class CommentListBean implements Serializable {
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
