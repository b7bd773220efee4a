/*
 * Carries a hotel's display data: name, type, address, score, cover picture, collected state,
 * coordinates, seller type and a list of picture groups. Each PicListBeanX group has a type, a
 * count and its own list of PicListBean entries. Each entry holds a picture URL, a big picture URL
 * and a show order. Every scalar value, including the score, coordinates and counts, is a string,
 * so numeric use needs parsing.
 */
package com.caldelix.retail.entity;

import java.io.Serializable;
import java.util.List;

public class HotelInfo implements Serializable {

    private String hotelName;
    private String hotelType;
    private String hotelAddress;
    /**
     * A string, so sorting by it compares text; for example, "10" sorts before "9".
     */
    private String hotelScore;
    private String hotelPic;
    /**
     * A string rather than a boolean; the class does not interpret its values.
     */
    private String collected;
    /**
     * Latitude and longitude are strings. Map code must parse them, and Double.parseDouble throws
     * on a null or empty value.
     */
    private String latitude;
    private String longitude;
    private String sellerType;

    public String getCollected() {
        return collected;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelPic() {
        return hotelPic;
    }

    public String getHotelScore() {
        return hotelScore;
    }

    public String getHotelType() {
        return hotelType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<PicListBeanX> getPicList() {
        return picList;
    }

    public String getSellerType() {
        return sellerType;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public void setHotelPic(String hotelPic) {
        this.hotelPic = hotelPic;
    }

    public void setHotelScore(String hotelScore) {
        this.hotelScore = hotelScore;
    }

    public void setHotelType(String hotelType) {
        this.hotelType = hotelType;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPicList(List<PicListBeanX> picList) {
        this.picList = picList;
    }

    public void setSellerType(String sellerType) {
        this.sellerType = sellerType;
    }

    /**
     * Declared below the accessors that use it. Field placement does not affect access from
     * methods, and it starts null like the other fields.
     */
    private List<PicListBeanX> picList;

    /**
     * Leaves out latitude, longitude and sellerType. The picture groups print as default Object
     * text, because PicListBeanX has no toString.
     */
    @Override
    public String toString() {
        return "HotelInfo{" +
                "hotelName='" + hotelName + '\'' +
                ", hotelType='" + hotelType + '\'' +
                ", hotelAddress='" + hotelAddress + '\'' +
                ", hotelScore='" + hotelScore + '\'' +
                ", hotelPic='" + hotelPic + '\'' +
                ", collected='" + collected + '\'' +
                ", picList=" + picList +
                '}';
    }

    /**
     * Static nested, so outside code names it HotelInfo.PicListBeanX.
     */
    public static class PicListBeanX implements Serializable{

        /**
         * A string that is not tied to the size of picList; use the list size for the actual
         * number of pictures held.
         */
        private String picCount;
        private String picType;
        /**
         * Same name as the outer picList field, but its elements are PicListBean, not
         * PicListBeanX.
         */
        private List<PicListBean> picList;

        public String getPicCount() {
            return picCount;
        }

        public List<PicListBean> getPicList() {
            return picList;
        }

        public String getPicType() {
            return picType;
        }

        public void setPicCount(String picCount) {
            this.picCount = picCount;
        }

        public void setPicList(List<PicListBean> picList) {
            this.picList = picList;
        }

        public void setPicType(String picType) {
            this.picType = picType;
        }

        /**
         * Nested two levels deep, so outside code names it HotelInfo.PicListBeanX.PicListBean.
         */
        public static class PicListBean implements Serializable{

            private String bigPicUrl;
            private String picUrl;
            /**
             * A string, so sorting on it directly puts "10" before "2"; parse it to sort
             * numerically.
             */
            private String showOrder;

            public String getBigPicUrl() {
                return bigPicUrl;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getShowOrder() {
                return showOrder;
            }

            public void setBigPicUrl(String bigPicUrl) {
                this.bigPicUrl = bigPicUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public void setShowOrder(String showOrder) {
                this.showOrder = showOrder;
            }
        }
    }
}
