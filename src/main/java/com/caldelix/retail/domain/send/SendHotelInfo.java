/*
 * Request for one hotel's details: the hotel code plus a flag for whether pictures are included.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

public class SendHotelInfo {

    /**
     * 酒店编码
     */
    @SerializedName("hotelCode")
    private String hotelCode;
    /**
     * 是否获取图片 1获取0不获取
     */
    @SerializedName("kind")
    private String needPicture;

    public String getHotelCode() {
        return hotelCode;
    }

    /**
     * needPicture is sent under the JSON key kind. Its field comment gives "1" or "0" as string
     * values, and nothing here rejects other values.
     */
    public String getNeedPicture() {
        return needPicture;
    }

    public void setHotelCode(String hotelCode) {
        this.hotelCode = hotelCode;
    }

    public void setNeedPicture(String needPicture) {
        this.needPicture = needPicture;
    }
}
