/*
 * Carries a product-list request for one hotel and product, plus five int switches that choose
 * which sections of the response are wanted. It is a plain Gson-mapped bean with getters and
 * setters. The SerializedName keys repeat the field names exactly, so renaming a field alone does
 * not change its JSON key.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

public class SendVBookingList {
    @SerializedName("hotelCode")
    private String  hotelCode;

    @SerializedName("productCode")
    private String  productCode;

    /**
     * The show flags are primitive ints, so a flag that is never set is 0 and Gson still writes
     * it. The two String fields behave differently: Gson drops them when they are null under its
     * default settings.
     */
    @SerializedName("showImageTexts")
    private int     showImageTexts;

    @SerializedName("showPicList")
    private int     showPicList;

    @SerializedName("showProductInfo")
    private int     showProductInfo;

    @SerializedName("showProductTcs")
    private int     showProductTcs;

    @SerializedName("showRoomTypes")
    private int     showRoomTypes;

    /**
     * get
     */
    public String getHotelCode() {
        return hotelCode;
    }

    /**
     * get
     */
    public String getProductCode() {
        return productCode;
    }

    /**
     * get
     */
    public int getShowImageTexts() {
        return showImageTexts;
    }

    /**
     * get
     */
    public int getShowPicList() {
        return showPicList;
    }

    /**
     * get
     */
    public int getShowProductInfo() {
        return showProductInfo;
    }

    /**
     * get
     */
    public int getShowProductTcs() {
        return showProductTcs;
    }

    /**
     * get
     */
    public int getShowRoomTypes() {
        return showRoomTypes;
    }

    /**
     * set
     */
    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    /**
     * set
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    /**
     * set
     */
    public void setShowImageTexts(int showImageTexts) {
        this.showImageTexts = showImageTexts;
    }

    /**
     * set
     */
    public void setShowPicList(int showPicList) {
        this.showPicList = showPicList;
    }

    /**
     * set
     */
    public void setShowProductInfo(int showProductInfo) {
        this.showProductInfo = showProductInfo;
    }

    /**
     * set
     */
    public void setShowProductTcs(int showProductTcs) {
        this.showProductTcs = showProductTcs;
    }

    /**
     * set
     */
    public void setShowRoomTypes(int showRoomTypes) {
        this.showRoomTypes = showRoomTypes;
    }

}
