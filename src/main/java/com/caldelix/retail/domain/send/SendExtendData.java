/*
 * Paged request carrying a hotel type and a list of SendExtendHeader parameter groups. Each group
 * holds SendExtendLevel1 entries, which hold SendExtendLevel2 nodes that can nest further. Gson
 * writes every field under its annotated key.
 */
package com.caldelix.retail.domain.send;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendExtendData {

    @SerializedName("hotelType")
    private String hotelType;

    /**
     * Page and count are strings here, unlike the int paging fields of SendDiscountRoom, so Gson
     * emits them as JSON strings.
     */
    @SerializedName("pageNo")
    private String page;

    @SerializedName("pageCount")
    private String count;

    @SerializedName("paramTypeList")
    private List<SendExtendHeader> list;

    public String getCount() {
        return count;
    }

    public String getHotelType() {
        return hotelType;
    }

    public List<SendExtendHeader> getList() {
        return list;
    }

    public String getPage() {
        return page;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setHotelType(String hotelType) {
        this.hotelType = hotelType;
    }

    public void setList(List<SendExtendHeader> list) {
        this.list = list;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
