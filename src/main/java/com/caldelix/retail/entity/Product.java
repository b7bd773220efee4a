/*
 * Holds a product's detail data as plain serializable beans: a Product groups one ProductInfo, a
 * generic picture list, and lists of ProductTcsBean and RoomTypesBean entries, each filled through
 * setters and read back through getters. Every type here is Serializable, so a whole Product can
 * go through Java serialization as long as the runtime list implementations and the picList
 * element type T are serializable too. Only the room-night getters do work of their own: they
 * reformat a stored numeric string to two decimal places and return null or empty text unchanged.
 */
package com.caldelix.retail.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * The type parameter only fixes the element type of picList; the other lists have fixed element
 * types, and imageTexts accepts a list of any element type.
 */
public class Product<T> implements Serializable {

    private List<?> imageTexts;
    private ProductInfo productInfo;
    private List<T> picList;
    private List<ProductTcsBean> productTcs;
    private List<RoomTypesBean> roomTypes;

    public void setImageTexts(List<?> imageTexts) {
        this.imageTexts = imageTexts;
    }


    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public void setPicList(List<T> picList) {
        this.picList = picList;
    }

    public void setProductTcs(List<ProductTcsBean> productTcs) {
        this.productTcs = productTcs;
    }

    public void setRoomTypes(List<RoomTypesBean> roomTypes) {
        this.roomTypes = roomTypes;
    }

    public List<?> getImageTexts() {
        return imageTexts;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public List<T> getPicList() {
        return picList;
    }

    public List<ProductTcsBean> getProductTcs() {
        return productTcs;
    }

    public List<RoomTypesBean> getRoomTypes() {
        return roomTypes;
    }

    /**
     * A picture entry whose URL and order are both kept as raw strings; nothing in this class
     * sorts by showOrder.
     */
    public static class PicListBean implements Serializable {

        private String picUrl;
        private String showOrder;

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setShowOrder(String showOrder) {
            this.showOrder = showOrder;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getShowOrder() {
            return showOrder;
        }
    }

    public static class ProductInfo implements Serializable {

        private String hotelAddress;
        private String maxRoomNight;
        private String minRoomNight;
        private String productTitle;

        public void setHotelAddress(String hotelAddress) {
            this.hotelAddress = hotelAddress;
        }

        public void setMaxRoomNight(String maxRoomNight) {
            this.maxRoomNight = maxRoomNight;
        }

        public void setMinRoomNight(String minRoomNight) {
            this.minRoomNight = minRoomNight;
        }

        public void setProductTitle(String productTitle) {
            this.productTitle = productTitle;
        }

        public String getHotelAddress() {
            return hotelAddress;
        }

        /**
         * Parses the stored text with Double.valueOf and formats it with the pattern 0.00, so "3"
         * becomes "3.00" and "1.5" becomes "1.50". Null or empty text is returned as stored, and
         * non-numeric text makes Double.valueOf throw NumberFormatException. The decimal separator
         * follows the default locale's DecimalFormat symbols.
         */
        public String getMaxRoomNight() {
            if (!TextUtils.isEmpty(maxRoomNight)) {
                return new DecimalFormat("0.00").format(Double.valueOf(maxRoomNight));
            }
            return maxRoomNight;
        }

        /**
         * Applies the same conversion as getMaxRoomNight to minRoomNight, and each call builds its
         * own DecimalFormat instead of sharing one.
         */
        public String getMinRoomNight() {
            if (!TextUtils.isEmpty(minRoomNight)) {
                return new DecimalFormat("0.00").format(Double.valueOf(minRoomNight));
            }
            return minRoomNight;
        }

        public String getProductTitle() {
            return productTitle;
        }
    }

    public static class ProductTcsBean implements Serializable{

        private String intro;
        private String showOrder;

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setShowOrder(String showOrder) {
            this.showOrder = showOrder;
        }

        public String getIntro() {
            return intro;
        }

        public String getShowOrder() {
            return showOrder;
        }
    }

    public static class RoomTypesBean  implements Serializable {

        private String rateDate;
        private String roomNight;
        private String roomTypeCode;
        private String roomTypeName;

        public void setRateDate(String rateDate) {
            this.rateDate = rateDate;
        }

        public void setRoomNight(String roomNight) {
            this.roomNight = roomNight;
        }

        public void setRoomTypeCode(String roomTypeCode) {
            this.roomTypeCode = roomTypeCode;
        }

        public void setRoomTypeName(String roomTypeName) {
            this.roomTypeName = roomTypeName;
        }

        public String getRateDate() {
            return rateDate;
        }

        /**
         * Formats roomNight like the ProductInfo room-night getters: "2" yields "2.00", null or
         * empty text comes back unchanged, and non-numeric text throws NumberFormatException from
         * Double.valueOf.
         */
        public String getRoomNight() {
            if (!TextUtils.isEmpty(roomNight)){
                return "" + new DecimalFormat("0.00").format(Double.valueOf(roomNight));
            }
            return roomNight;
        }

        public String getRoomTypeCode() {
            return roomTypeCode;
        }

        public String getRoomTypeName() {
            return roomTypeName;
        }
    }
}
