/*
 * One picture in a list reply, with a URL from picUrl and a showOrder value. showOrder is a
 * string, so ordering pictures numerically needs parsing first; as text, "10" comes before "2".
 */
package com.caldelix.retail.domain.back;

import com.google.gson.annotations.SerializedName;

//品牌列表返回类中的图片列表类
public class BackVBookingListPic {
    @SerializedName("showOrder")
    private String showOrder;
    @SerializedName("picUrl")
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }

    public String getShowOrder() {
        return showOrder;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setShowOrder(String showOrder) {
        this.showOrder = showOrder;
    }
}
